/*
 * Shows new-customer statistics for a date range. The range is picked with a preset radio button
 * or with two date pickers. Each way of changing the range writes both dates into the begin and
 * end text views and then calls customerReport, which reads those same views as its request
 * parameters, so the text views are the only store of the current range. A successful response
 * fills two totals, a per-person bar chart (or a placeholder image when the new count is zero) and
 * a list whose adapter is built once and then reused. The date texts must stay in hyphen-separated
 * year, month, day form, because showDay parses them back into picker values.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CustomerReportAdp;
import com.velrovio.model.CustomerReportModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.widget.chart.views.BarEntity;
import com.velrovio.widget.chart.views.HistogramView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CustomerAnalyzeFrag extends TitleBarFragment {

    @BindView(id = R.id.rg_customer_analyze)
    private RadioGroup radioGroup;

    @BindView(id = R.id.tv_customer_analyze_det_day)
    private TextView tvCustomerDay;

    @BindView(id = R.id.tv_customer_analyze_det_sum)
    private TextView tvCustomerSum;

    /**
     * Placeholder image that takes the chart's place whenever there are no new customers or the
     * request fails.
     */
    @BindView(id = R.id.iv_chart_visit)
    private ImageView ivChartCustomer;

    /**
     * Visible only after a success whose new_total is above zero.
     */
    @BindView(id = R.id.chart_visit)
    private HistogramView chartCustomer;

    /**
     * click = true sends taps on this row to widgetClick, which opens the begin-date picker.
     */
    @BindView(id = R.id.ll_begin_time, click = true)
    private LinearLayout llBeginTime;

    @BindView(id = R.id.ll_end_time, click = true)
    private LinearLayout llEndTime;

    @BindView(id = R.id.tv_customer_analyze_begin_time)
    private TextView tvBeginTime;

    @BindView(id = R.id.tv_customer_analyze_end_time)
    private TextView tvEndTime;

    @BindView(id = R.id.lv_customer_analyze)
    private MyFullListView listView;

    /**
     * Null until the first successful report. It is then created once, and each later response
     * refills it through setList.
     */
    CustomerReportAdp adp;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_customer_analyze,null);
    }



    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "新增客户分析";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Sets both dates to today and loads that range once, then installs the radio listener. Each
     * later preset choice rewrites the dates and reloads.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Computed once when the screen opens. The "today" button reads the clock again.
        final String day = DateUtil.getDateTo3String(System.currentTimeMillis());
        tvBeginTime.setText(day);
        tvEndTime.setText(day);
        customerReport();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                // Each case fills both fields from a DateUtil helper. A checked id not listed here
                // leaves the dates unchanged, but the reload below still runs.
                switch (checkedId){
                    case R.id.rb_day:
                        String today = DateUtil.getDateTo3String(System.currentTimeMillis());
                        tvBeginTime.setText(today);
                        tvEndTime.setText(today);
                        break;
                    case R.id.rb_pre_day:
                        tvBeginTime.setText(DateUtil.getYesterday());
                        tvEndTime.setText(DateUtil.getYesterday());
                        break;
                    case R.id.rb_pre_week:
                        tvBeginTime.setText(DateUtil.getPreWeekFirst());
                        tvEndTime.setText(DateUtil.getPreWeekLast());
                        break;
                    case R.id.rb_week:
                        tvBeginTime.setText(DateUtil.getWeekFirst());
                        tvEndTime.setText(DateUtil.getWeekLast());
                        break;
                    case R.id.rb_pre_month:
                        tvBeginTime.setText(DateUtil.getPreMonthFirst());
                        tvEndTime.setText(DateUtil.getPreMonthLast());
                        break;
                    case R.id.rb_month:
                        tvBeginTime.setText(DateUtil.getMonthOne());
                        tvEndTime.setText(DateUtil.getMonthLast());
                        break;

                }
                // Reloads after every check change, even when the dates did not change.
                customerReport();
            }
        });
    }

    /**
     * Each date row opens a picker bound to its own field, so a picked date only replaces that one
     * end of the range.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.ll_begin_time://开始时间
                showDay(tvBeginTime);
                break;
            case R.id.ll_end_time://结束时间
                showDay(tvEndTime);
                break;
        }
    }

    /**
     * Sends the two displayed date strings unchanged. On success every figure, the chart and the
     * list are replaced. On failure they are cleared, so the screen never shows numbers from an
     * older range.
     */
    private void customerReport(){
        ReportApi.getInstance().customerReport(getActivity(), tvBeginTime.getText().toString(), tvEndTime.getText().toString(), new NetListener<CustomerReportModel>() {
            @Override
            public void onSuccess(final CustomerReportModel response) {
                tvCustomerDay.setText(response.new_total);
                tvCustomerSum.setText(response.total);
                // new_total is a string parsed as an integer. For example, "0" keeps the
                // placeholder image, while "4" shows the chart. A non-numeric value makes valueOf
                // throw.
                if(Integer.valueOf(response.new_total)>0){
                    // setData is posted to the view's queue, so it runs on a later UI pass, after
                    // the visibility change below has been applied.
                    chartCustomer.post(new Runnable() {
                        @Override
                        public void run() {
                            chartCustomer.setData(generateCustomerData(response.new_data_rank), true);
                        }
                    });

                    ivChartCustomer.setVisibility(View.GONE);
                    chartCustomer.setVisibility(View.VISIBLE);
                }else{
                    ivChartCustomer.setVisibility(View.VISIBLE);
                    chartCustomer.setVisibility(View.GONE);
                }

                // The first success creates and attaches the adapter. Later successes keep the
                // same adapter and only swap its rows.
                if(adp==null){
                    adp=new CustomerReportAdp(actContext,response.new_data_list);
                    listView.setAdapter(adp);
                }else{
                    adp.setList(response.new_data_list);
                }
            }

            @Override
            public void onFaild(String err) {
                // The previous range's figures no longer match the dates shown, so clear them.
                tvCustomerDay.setText("");
                tvCustomerSum.setText("");
                ivChartCustomer.setVisibility(View.VISIBLE);
                chartCustomer.setVisibility(View.GONE);
                if(adp!=null){
                    // The adapter is emptied rather than detached. If no request has succeeded
                    // yet, adp is null and there is nothing to clear.
                    adp.setList(new ArrayList<CustomerReportModel.dataList>());
                }
            }
        },false);
    }

    /**
     * Builds one bar per rank entry, in the order received, labelled with nick_name and sized by
     * count. For example, entries with counts "3" and "5" give bars of height 3 and 5. Every count
     * must be an integer string, or parseInt throws.
     */
    private BarEntity[] generateCustomerData(List<CustomerReportModel.dataRank> rankdLits) {
        int s = rankdLits.size();
        BarEntity me[] = new BarEntity[s];

        for (int i = 0; i < me.length; i++) {
            CustomerReportModel.dataRank r = rankdLits.get(i);
            int visit=Integer.parseInt(r.count);
            me[i] = new BarEntity(r.nick_name, visit);
        }
        return me;
    }

    /**
     * Splits the field text at hyphens into year, month and day. The month has one subtracted
     * because the picker counts months from zero, and onDateSet adds it back: a shown month of 3
     * opens the picker at 2, and picking 2 writes 3 again.
     */
    private void showDay(final TextView tvTime){
        String d[] = tvTime.getText().toString().split("-");
        final int year = Integer.parseInt(d[0]);
        final int month = Integer.parseInt(d[1])-1;
        final int day = Integer.parseInt(d[2]);

        DatePickerDialog datepickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // Month and day are written without zero padding. parseInt reads padded and
                // unpadded parts alike, so showDay can reopen either form. The report then reloads
                // for the new range.
                tvTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                customerReport();
            }
        }, year, month, day, true);
        // The latest year offered is the current year, or the year shown in the field if that is
        // later.
        datepickerDialog.setYearRange(1970, Math.max(Calendar.getInstance().get(Calendar.YEAR), year));
        datepickerDialog.setCloseOnSingleTapDay(false);
        // Shown through the fragment manager under the tag "datepicker".
        datepickerDialog.show(getFragmentManager(), "datepicker");
    }

    /**
     * Sets up an MPAndroidChart BarChart: x labels at the bottom without grid lines, a left axis
     * starting at 0 with exactly three evenly spaced labels, no right axis, and the legend below
     * the chart on the left.
     */
    private void initChart(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        // Value labels are drawn only while at most 10 entries are visible.
        mChart.setMaxVisibleValueCount(10);
        //x轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        //y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.3f);
        leftAxis.setLabelCount(3,true);
        leftAxis.setAxisMinValue(0);

        mChart.getAxisRight().setEnabled(false);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }


}
