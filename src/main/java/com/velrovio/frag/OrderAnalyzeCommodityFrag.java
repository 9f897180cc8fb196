/*
 * Shows a sales report for a chosen date range as totals, two bar charts and three lists. The
 * range lives in the begin and end text views. Preset radio buttons, the month arrows and a date
 * picker each rewrite those views and then call salesReportByWare, which reads them back, so the
 * views alone decide what is queried. widgetClick folds the chart sections open and shut, keeping
 * each label's text and arrow icon in step with its visibility. A successful response fills the
 * totals, charts and adapters, and a failure blanks them.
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
import com.velrovio.R;
import com.velrovio.adp.OrderAnalyzeCommodityOrderAdp;
import com.velrovio.adp.OrderAnalyzeCommodityWareAdp;
import com.velrovio.adp.OrderAnalyzeCommodityWareOrderAdp;
import com.velrovio.model.OrderAnalyzeCommodityModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.widget.chart.views.BarEntity;
import com.velrovio.widget.chart.views.VerHistogramView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class OrderAnalyzeCommodityFrag extends LazyFrag {
    @BindView(id = R.id.chart_commodity_type)
    private VerHistogramView chartType;
    @BindView(id = R.id.chart_commodity_order)
    private VerHistogramView chartOrder;
    @BindView(id = R.id.iv_chart_commodity_order)
    private ImageView ivChartOrder;
    @BindView(id = R.id.iv_chart_commodity_type)
    private ImageView ivChartType;
    /**
     * The ids of the views bound with click = true are the ones widgetClick switches on: both date
     * fields, the three section headers and the two month arrows.
     */
    @BindView(click = true, id = R.id.tv_commodity_analyze_begin_time)
    private TextView tvBeginTime;
    @BindView(click = true, id = R.id.tv_commodity_analyze_end_time)
    private TextView tvEndTime;
    @BindView(click = true, id = R.id.ll_commodity_type)
    private LinearLayout llType;
    @BindView(id = R.id.ll_chart_commodity_type)
    private LinearLayout llChartType;
    @BindView(click = true, id = R.id.ll_commodity_ware)
    private LinearLayout llWare;
    @BindView(id = R.id.ll_chart_ware)
    private LinearLayout llChartWare;

    @BindView(click = true, id = R.id.ll_commodity_order)
    private LinearLayout llOrder;
    @BindView(id = R.id.ll_chart_commodity_order)
    private LinearLayout llChartOrder;
    @BindView(id = R.id.rg_commodity_analyze)
    private RadioGroup radioGroup;
    @BindView(id = R.id.tv_commodity_analyze_amount)
    private TextView tvAmount;
    @BindView(id = R.id.tv_commodity_analyze_num)
    private TextView tvNum;
    @BindView(id = R.id.lv_commodity_type)
    private MyFullListView lvType;
    @BindView(id = R.id.lv_commodity_order)
    private MyFullListView lvOrder;
    @BindView(id = R.id.lv_ware)
    private MyFullListView lvWare;
    @BindView(id = R.id.tv_commodity_type)
    private TextView tvType;
    @BindView(id = R.id.tv_commodity_ware)
    private TextView tvWare;
    @BindView(id = R.id.tv_commodity_order)
    private TextView tvOrder;
    @BindView(id = R.id.tv_commodity_analyze_ware_num)
    private TextView tvWareNum;
    @BindView(click = true, id = R.id.iv_pre)
    private ImageView ivMonthPre;
    @BindView(click = true, id = R.id.iv_next)
    private ImageView ivMonthNext;
    @BindView(id = R.id.tv_month)
    private TextView tvMonth;

    /**
     * Written only by the month arrows, as the first and last day of the new month. Requests never
     * read these fields; they read the text views the arrows copy them into.
     */
    private String beginTime;
    private String endTime;

    //adp
    private OrderAnalyzeCommodityOrderAdp orderAdp;
    /**
     * The three adapters stay null until the first successful response creates them. Later
     * successes and failures swap in new lists through setList, which is why onFaild checks each
     * one for null.
     */
    private OrderAnalyzeCommodityWareAdp wareAdp;
    private OrderAnalyzeCommodityWareOrderAdp wareOrderAdp;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root gets no layout params from the container.
        return View.inflate(getActivity(), R.layout.frag_order_analyze_commodity, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Starts every section in the expanded pairing that widgetClick uses for a visible
        // section: the iv_top icon with the retraction text.
        tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvType.setText(R.string.retraction);
        tvWare.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvWare.setText(R.string.retraction);
        tvOrder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvOrder.setText(R.string.retraction);
        // Captured once when the fragment is set up. The "today" preset reads the clock again.
        final String day = DateUtil.getDateTo3String(System.currentTimeMillis());
        tvBeginTime.setText(day);
        tvEndTime.setText(day);
        // Each preset writes both dates and then refetches. An unknown id falls to default and
        // still refetches with whatever dates are shown.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                switch (checkedId) {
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
                    case R.id.rb_day:
                        // Read at click time rather than reusing day, so a fragment left open past
                        // midnight still gets the real current date.
                        String today = DateUtil.getDateTo3String(System.currentTimeMillis());
                        tvBeginTime.setText(today);
                        tvEndTime.setText(today);
                        break;
                    case R.id.rb_month:
                        tvBeginTime.setText(DateUtil.getMonthOne());
                        tvEndTime.setText(DateUtil.getMonthLast());
                        break;
                    case R.id.rb_pre_month:
                        tvBeginTime.setText(DateUtil.getPreMonthFirst());
                        tvEndTime.setText(DateUtil.getPreMonthLast());
                        break;
                    default:
                        break;
                }
                salesReportByWare();
            }
        });

    }


    @Override
    public void fetchData() {
        // Runs the same request as any date change, using the dates currently in the two text
        // views.
        salesReportByWare();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_commodity_analyze_begin_time:
                showDay(tvBeginTime);
                break;
            case R.id.tv_commodity_analyze_end_time:
                showDay(tvEndTime);
                break;
            case R.id.ll_commodity_order:
                // Each section header toggles its panel. Visible becomes GONE with the iv_bottom
                // icon and unfold text, and hidden becomes VISIBLE with iv_top and retraction. The
                // three cases differ only in which views they touch.
                if (llChartOrder.getVisibility() == View.VISIBLE) {
                    llChartOrder.setVisibility(View.GONE);
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvOrder.setText(R.string.unfold);
                } else {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvOrder.setText(R.string.retraction);
                    llChartOrder.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_commodity_type:
                if (llChartType.getVisibility() == View.VISIBLE) {
                    llChartType.setVisibility(View.GONE);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvType.setText(R.string.unfold);
                } else {
                    tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvType.setText(R.string.retraction);
                    llChartType.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_commodity_ware:
                if (llChartWare.getVisibility() == View.VISIBLE) {
                    llChartWare.setVisibility(View.GONE);
                    tvWare.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvWare.setText(R.string.unfold);
                } else {
                    tvWare.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvWare.setText(R.string.retraction);
                    llChartWare.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_pre://上一月
                // Both range ends are computed from the old month text with an offset of -1 before
                // tvMonth is rewritten. Updating tvMonth first would move the range two months
                // back. For example, "2024-03" gives a range from 2024-02-01 to the last day of
                // February.
                beginTime = DateUtil.getMonthOne(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                endTime = DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                tvBeginTime.setText(beginTime);
                tvEndTime.setText(endTime);
                tvMonth.setText(DateUtil.getPre(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM"));
                salesReportByWare();
                break;
            case R.id.iv_next://下一月
                // Same order as the previous-month case but with offset +1: take both range ends
                // from the current month, then move the month label forward.
                beginTime = DateUtil.getMonthOne(this.tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                endTime = DateUtil.getMonthLast(this.tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                tvBeginTime.setText(beginTime);
                tvEndTime.setText(endTime);
                tvMonth.setText(DateUtil.getMonthLast(this.tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM", 1));
                salesReportByWare();
                break;
        }
    }

    private void showDay(final TextView tvTime) {
        // Expects the field to read year-month-day separated by '-'. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException.
        String[] date = tvTime.getText().toString().split("-");
        int year = Integer.parseInt(date[0]);
        // The picker counts months from 0, so March, written "3", becomes 2 here and gets 1 added
        // back in onDateSet.
        int monthOfYear = Integer.parseInt(date[1]) - 1; // 0 base
        int dayOfMonth = Integer.parseInt(date[2]);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog,
                                          int year, int month, int day) {
                        // Writes the date without zero padding, for example 2024-3-5 rather than
                        // 2024-03-05. showDay can still parse this form, and it is sent to the
                        // server as written.
                        tvTime.setText(year + "-" + (month + 1) + "-" + day);
                        salesReportByWare();
                    }
                }, year, monthOfYear, dayOfMonth, true);
        // The selectable years end at the current year, or at the year shown in the field if later.
        datePickerDialog.setYearRange(1970, Math.max(Calendar.getInstance().get(Calendar.YEAR), Integer.parseInt(date[0])));
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

    private void salesReportByWare() {
        // The query dates are read from the text views at call time, so every caller must update
        // those views before calling this.
        ReportApi.getInstance().salesReportByWare(getActivity(), tvBeginTime.getText().toString(), tvEndTime.getText().toString(), new NetListener<OrderAnalyzeCommodityModel>() {
            @Override
            public void onSuccess(final OrderAnalyzeCommodityModel response) {
                // The totals are filled before the empty-list checks, so they show even when both
                // charts fall back to their placeholder images.
                tvAmount.setText(response.total + "");
                tvNum.setText(response.ware_num + "");
                tvWareNum.setText(response.ware_count + "种");

                // An empty list hides the chart and shows the placeholder image instead. A null
                // list would throw here, so the response is expected to carry all three lists.
                if (response.ware_list.size() > 0) {
                    // The chart data is set inside post, so it is applied later on the view's
                    // message queue rather than during this callback. The visibility changes just
                    // below take effect first.
                    chartOrder.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reverses the response list in place. This is the same list object
                            // that is handed to orderAdp below, so the bars come out in the
                            // opposite order from the response: items A, B, C appear as C, B, A.
                            Collections.reverse(response.ware_list);
                            chartOrder.setData(setData(response.ware_list, chartOrder), false);
                        }
                    });
                    chartOrder.setVisibility(View.VISIBLE);
                    ivChartOrder.setVisibility(View.GONE);
                } else {
                    chartOrder.setVisibility(View.GONE);
                    ivChartOrder.setVisibility(View.VISIBLE);
                }

                if (response.ware_type_list.size() > 0) {
                    chartType.post(new Runnable() {
                        @Override
                        public void run() {
                            // The same in-place reversal for the category chart. This list object
                            // is also passed to wareAdp below.
                            Collections.reverse(response.ware_type_list);
                            chartType.setData(setType(response.ware_type_list), false);
                        }
                    });
                    chartType.setVisibility(View.VISIBLE);
                    ivChartType.setVisibility(View.GONE);
                } else {
                    chartType.setVisibility(View.GONE);
                    ivChartType.setVisibility(View.VISIBLE);
                }


                // The first success builds the adapter and attaches it. After that, only the list
                // is replaced, so the ListView keeps its adapter.
                if (orderAdp == null) {
                    orderAdp = new OrderAnalyzeCommodityOrderAdp(getActivity(), response.ware_list);
                    lvOrder.setAdapter(orderAdp);
                } else {
                    orderAdp.setList(response.ware_list);
                }

                if (wareAdp == null) {
                    wareAdp = new OrderAnalyzeCommodityWareAdp(getActivity(), response.ware_type_list);
                    lvType.setAdapter(wareAdp);
                } else {
                    wareAdp.setList(response.ware_type_list);
                }

                if (wareOrderAdp == null) {
                    // ware_sales_list does not feed a chart; it appears only in this third list.
                    wareOrderAdp = new OrderAnalyzeCommodityWareOrderAdp(getActivity(), response.ware_sales_list);
                    lvWare.setAdapter(wareOrderAdp);
                } else {
                    wareOrderAdp.setList(response.ware_sales_list);
                }
            }

            @Override
            public void onFaild(String error) {
                // The previous range's figures no longer match the dates shown, so clear them.
                tvAmount.setText("");
                tvNum.setText("");
                tvWareNum.setText("");
                // Puts both charts in the same state as an empty successful response: chart
                // hidden, placeholder shown.
                chartOrder.setVisibility(View.GONE);
                ivChartOrder.setVisibility(View.VISIBLE);
                chartType.setVisibility(View.GONE);
                ivChartType.setVisibility(View.VISIBLE);
                // Adapters that were never created have nothing stale to clear. The existing ones
                // get fresh empty lists rather than null.
                if (orderAdp != null) {
                    orderAdp.setList(new ArrayList<OrderAnalyzeCommodityModel.WareList>());
                }
                if (wareAdp != null) {
                    wareAdp.setList(new ArrayList<OrderAnalyzeCommodityModel.WareTypeList>());
                }
                if (wareOrderAdp != null) {
                    wareOrderAdp.setList(new ArrayList<OrderAnalyzeCommodityModel.WareList>());
                }
            }
        }, true);
    }

    private BarEntity[] setType(List<OrderAnalyzeCommodityModel.WareTypeList> list) {
        // Builds one bar per category, in list order, labelled with type_name and sized by
        // order_amount. An empty list yields an empty array.
        int total = list.size();
        BarEntity[] bars = new BarEntity[total];
        for (int i = 0; i < total; i++) {
            OrderAnalyzeCommodityModel.WareTypeList data = list.get(i);
            // order_amount is converted with Float.valueOf. If it is text that does not parse as a
            // number, NumberFormatException escapes inside the posted runnable.
            float value = Float.valueOf(data.order_amount);
            bars[i] = new BarEntity(data.type_name, value);
        }
        return bars;
    }

    private BarEntity[] setData(List<OrderAnalyzeCommodityModel.WareList> list, final VerHistogramView histogramView) {
        // Builds one bar per item, in list order, labelled with ware_name and sized by
        // order_amount. It works the same way as setType, only over item rows instead of category
        // rows.
        int total = list.size();
        BarEntity[] bars = new BarEntity[total];
        for (int i = 0; i < total; i++) {
            OrderAnalyzeCommodityModel.WareList data = list.get(i);
            float value = Float.valueOf(data.order_amount);
            bars[i] = new BarEntity(data.ware_name, value);
        }
        return bars;
    }
}
