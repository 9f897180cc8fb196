/*
 * Shows visit statistics for a date range. Two text fields hold the begin and end dates and are
 * the only record of that range. The date pickers and the preset radio buttons write those fields,
 * and each change calls visitReport, which asks ReportApi for a VisitReportModel covering the
 * range. A successful reply fills two totals, two HistogramView bar charts built by the generate
 * methods and two lists. A failed reply clears them. When the attendance total is not positive,
 * placeholder images take the place of the charts. Two header rows fold and unfold their chart
 * sections, and permissions "142" and "143" decide whether the layouts bound to
 * layout_visit_percent and layout_visit_num are shown.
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
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.VisitAnalyzeNumAdp;
import com.velrovio.adp.VisitAnalyzePxAdp;
import com.velrovio.model.VisitReportModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.widget.chart.views.BarEntity;
import com.velrovio.widget.chart.views.HistogramView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class VisitAnalyzeFrag extends TitleBarFragment {
    @BindView(id = R.id.rg_visit_analyze)
    private RadioGroup radioGroup;
    @BindView(id = R.id.chart_visit)
    private HistogramView chartVisit;
    @BindView(id = R.id.chart_visit_num)
    private HistogramView chartVisitNum;
    @BindView(id = R.id.ll_begin_time, click = true)
    private LinearLayout llBeginTime;
    @BindView(id = R.id.ll_end_time, click = true)
    private LinearLayout llEndTime;
    /**
     * The begin date as text. showDay parses it back into numbers and visitReport sends it
     * unchanged, so whatever is written here must stay in year-month-day form joined by "-".
     */
    @BindView(id = R.id.tv_visit_analyze_begin_time)
    private TextView tvBeginTime;
    @BindView(id = R.id.tv_visit_analyze_end_time)
    private TextView tvEndTime;
    @BindView(id = R.id.tv_visit_analyze_add_customer)
    private TextView tvAddCustomer;
    @BindView(id = R.id.tv_visit_analyze_sum_customer)
    private TextView tvSumCustomer;
    /**
     * Placeholder images shown in place of the charts whenever there is nothing to chart.
     */
    @BindView(id = R.id.iv_chart_visit)
    private ImageView ivChartVisit;
    @BindView(id = R.id.iv_chart_visit_num)
    private ImageView ivChartVisitNum;
    @BindView(id = R.id.ll_px, click = true)
    private LinearLayout llPx;
    @BindView(id = R.id.tv_px)
    private TextView tvPx;
    /**
     * Visibility of this section is the fold state; the ll_px click handler reads it to decide
     * which way to toggle.
     */
    @BindView(id = R.id.ll_chart_visit_px)
    private LinearLayout llVisitPx;
    @BindView(id = R.id.ll_num, click = true)
    private LinearLayout llNum;
    @BindView(id = R.id.tv_num)
    private TextView tvNum;
    @BindView(id = R.id.ll_chart_visit_num)
    private LinearLayout llVisitNum;
    @BindView(id = R.id.lv_visit_analyze_px)
    private MyFullListView lvPx;
    @BindView(id = R.id.lv_num)
    private MyFullListView lvNum;
    @BindView(id = R.id.layout_visit_percent)
    private LinearLayout mLayoutPercent;
    @BindView(id = R.id.layout_visit_num)
    private LinearLayout mLayoutNum;

    /**
     * Both adapters are created on the first successful reply and then reused with setList, so
     * they stay null until then.
     */
    private VisitAnalyzePxAdp pxAdp;
    private VisitAnalyzeNumAdp numAdp;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_visit_analyze, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "拜访统计";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_begin_time:
                // Opens the picker at the date currently in that field; the chosen date is written
                // back to the same field.
                showDay(tvBeginTime);
                break;
            case R.id.ll_end_time:
                showDay(tvEndTime);
                break;
            case R.id.ll_px:
                // Toggles the section. Folding hides it and shows the down arrow with the unfold
                // label; unfolding shows the up arrow with the retraction label, so the header
                // always offers the opposite action.
                if (llVisitPx.getVisibility() == View.VISIBLE) {
                    llVisitPx.setVisibility(View.GONE);
                    tvPx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvPx.setText(R.string.unfold);
                } else {
                    tvPx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvPx.setText(R.string.retraction);
                    llVisitPx.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_num:
                if (llVisitNum.getVisibility() == View.VISIBLE) {
                    llVisitNum.setVisibility(View.GONE);
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvNum.setText(R.string.unfold);
                } else {
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvNum.setText(R.string.retraction);
                    llVisitNum.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void showDay(TextView tv) {
        // Expects three numeric parts separated by "-". An empty field, or one in another format,
        // makes the index or parseInt throw.
        String[] ymd = tv.getText().toString().split("-");
        int year = Integer.parseInt(ymd[0]);
        // The picker counts months from zero, so a text month of 3 is passed as 2. The callback
        // adds 1 back before writing the text.
        int month = Integer.parseInt(ymd[1]) - 1;
        int day = Integer.parseInt(ymd[2]);
        // Writes the picked date without zero padding and refetches at once; visitReport reads
        // both fields, so the other end of the range is sent unchanged.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, yearT, monthOfYearT, dayOfMonthT) -> {
                tv.setText(yearT + "-" + (monthOfYearT + 1) + "-" + dayOfMonthT);
                visitReport();
            }, year, month, day, true);
        // The range ends at the later of the year shown in the field and the current year.
        datePickerDialog.setYearRange(1970, Math.max(year, Calendar.getInstance().get(Calendar.YEAR)));
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Both sections start unfolded, so their headers start with the up arrow and the
        // retraction label, which the toggles in widgetClick expect.
        tvPx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvPx.setText(R.string.retraction);
        tvNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvNum.setText(R.string.retraction);

        // Captured once; the "today" preset reads the clock again. The format must suit showDay's
        // split.
        final String day = DateUtil.getDateTo3String(System.currentTimeMillis());
        // Begin and end are both set to today, so the first report covers a single day.
        tvBeginTime.setText(day);
        tvEndTime.setText(day);
        // Runs before the radio listener is attached, so this first fetch happens without any
        // preset being chosen.
        visitReport();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                switch (checkedId) {
                    case R.id.rb_day:
                        // Reads the clock again rather than reusing day, so a screen left open
                        // past midnight still gets the current date.
                        String today = DateUtil.getDateTo3String(System.currentTimeMillis());
                        tvBeginTime.setText(today);
                        tvEndTime.setText(today);
                        break;
                    case R.id.rb_pre_day:
                        tvBeginTime.setText(DateUtil.getYesterday());
                        tvEndTime.setText(DateUtil.getYesterday());
                        break;
                    case R.id.rb_week:// 本周
                        tvBeginTime.setText(DateUtil.getWeekFirst());
                        tvEndTime.setText(DateUtil.getWeekLast());
                        break;
                    case R.id.rb_pre_week:
                        tvBeginTime.setText(DateUtil.getPreWeekFirst());
                        tvEndTime.setText(DateUtil.getPreWeekLast());
                        break;
                    case R.id.rb_month:// 本月
                        tvBeginTime.setText(DateUtil.getMonthOne());
                        tvEndTime.setText(DateUtil.getMonthLast());
                        break;
                    case R.id.rb_pre_month:
                        tvBeginTime.setText(DateUtil.getPreMonthFirst());
                        tvEndTime.setText(DateUtil.getPreMonthLast());
                        break;
                }
                // Runs for every checked id. An id not matched above leaves both fields as they
                // were and fetches that same range again.
                visitReport();
            }
        });

        // Only hides the section; visitReport still fetches and fills its chart and list.
        if (!UserPermissionUtil.getInstance().hasPermission("142")) {
            mLayoutPercent.setVisibility(View.GONE);
        }

        if (!UserPermissionUtil.getInstance().hasPermission("143")) {
            mLayoutNum.setVisibility(View.GONE);
        }
    }

    private void visitReport() {
        // Sends the field texts as they are, so the range is whatever the pickers or the DateUtil
        // presets last wrote.
        ReportApi.getInstance().visitReport(getActivity(), tvBeginTime.getText().toString(),
                tvEndTime.getText().toString(), new NetListener<VisitReportModel>() {
                    @Override
                    public void onSuccess(final VisitReportModel response) {
                        tvAddCustomer.setText(response.attendance_total + "");
                        tvSumCustomer.setText(response.customer_total + "");
                        // Only a positive attendance total draws the charts; zero or less shows
                        // the placeholder images instead, and the lists are refreshed either way.
                        if (response.attendance_total > 0) {
                            // post queues the chart update on the UI thread's message queue, so
                            // setData runs after this callback returns and after the visibility
                            // changes below.
                            chartVisit.post(new Runnable() {
                                @Override
                                public void run() {
                                    chartVisit.setData(generateVisitData(response.attendance_px), false);
                                }
                            });
                            chartVisitNum.post(new Runnable() {
                                @Override
                                public void run() {
                                    chartVisitNum.setData(generateVisitNumData(response.attendance_num),
                                            true);
                                }
                            });

                            chartVisit.setVisibility(View.VISIBLE);
                            chartVisitNum.setVisibility(View.VISIBLE);
                            ivChartVisit.setVisibility(View.GONE);
                            ivChartVisitNum.setVisibility(View.GONE);
                        } else {
                            chartVisit.setVisibility(View.GONE);
                            chartVisitNum.setVisibility(View.GONE);
                            ivChartVisit.setVisibility(View.VISIBLE);
                            ivChartVisitNum.setVisibility(View.VISIBLE);
                        }
                        // The lists are refreshed whatever the total, so a range with no
                        // attendance can still show whatever rows the reply holds.
                        if (pxAdp == null) {
                            pxAdp = new VisitAnalyzePxAdp(actContext, response.attendance_px_list);
                            lvPx.setAdapter(pxAdp);
                        } else {
                            pxAdp.setList(response.attendance_px_list);
                        }
                        if (numAdp == null) {
                            numAdp = new VisitAnalyzeNumAdp(actContext, response.attendance_num_list);
                            lvNum.setAdapter(numAdp);
                        } else {
                            numAdp.setList(response.attendance_num_list);
                        }
                    }

                    @Override
                    public void onFaild(String pMsg) {
                        // The previous range's figures no longer match the dates shown, so clear
                        // them.
                        tvAddCustomer.setText("");
                        tvSumCustomer.setText("");
                        chartVisit.setVisibility(View.GONE);
                        chartVisitNum.setVisibility(View.GONE);
                        ivChartVisit.setVisibility(View.VISIBLE);
                        ivChartVisitNum.setVisibility(View.VISIBLE);
                        // Adapters exist only after a success, so a failure before the first
                        // success has no list to clear.
                        if (pxAdp != null) {
                            pxAdp.setList(new ArrayList<VisitReportModel.attendancePxList>());
                        }
                        if (numAdp != null) {
                            numAdp.setList(new ArrayList<VisitReportModel.attendanceNumList>());
                        }
                    }
                }, false);
    }

    /**
     * Maps each entry to one bar in list order, labelled with nick_name and with count as its
     * height; a count of 4 becomes a bar of 4.0f. An empty list gives an empty array.
     */
    private BarEntity[] generateVisitData(List<VisitReportModel.attendancePx> list) {
        final int size = list.size();
        final BarEntity[] ret = new BarEntity[size];
        for (int i = 0; i < size; i++) {
            VisitReportModel.attendancePx a = list.get(i);
            final float max = a.count;
            final String name = a.nick_name;
            ret[i] = new BarEntity(name, max);
        }
        return ret;
    }

    /**
     * Same mapping for the visit-count chart: one bar per entry, in list order, labelled with
     * nick_name and with count as its height.
     */
    private BarEntity[] generateVisitNumData(List<VisitReportModel.attendanceNum> list) {
        final int size = list.size();
        final BarEntity[] ret = new BarEntity[size];
        for (int i = 0; i < size; i++) {
            VisitReportModel.attendanceNum a = list.get(i);
            final float max = a.count;
            final String name = a.nick_name;
            ret[i] = new BarEntity(name, max);
        }
        return ret;
    }
}
