/*
 * Shows sales per employee and per department for a chosen date range. Two date fields are set
 * either by preset radio buttons or by a date picker, and they feed salesReportByEmployee, whose
 * response fills the order count, the total, two bar-chart views and two lists. The text of the
 * date fields is the only range state: every change writes them first and then requests the report
 * from their current text. Each chart block can be collapsed and expanded from its header, and the
 * header's icon and text follow the block's visibility. Both date fields start at today, and
 * fetchData makes the first request.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.velrovio.R;
import com.velrovio.adp.OrderAnalyzeEmployeeAdp;
import com.velrovio.adp.OrderAnalyzeEmployeeDepartmentAdp;
import com.velrovio.model.OrderAnalyzeEmployeeModel;
import com.velrovio.model.OrderAnalyzeEmployeeModel.EmployeeList;
import com.velrovio.model.OrderAnalyzeEmployeeModel.OfficeList;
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

public class OrderAnalyzeEmployeeFrag extends LazyFrag {

    /**
     * Both adapters are created by the first successful response and reused through setList
     * afterwards; they are null until then.
     */
    private OrderAnalyzeEmployeeAdp           employeeAdp;
    private OrderAnalyzeEmployeeDepartmentAdp departmentAdp;

    private boolean                           isRequested = false;

    @BindView(id = R.id.rg_employees_analyze)
    private RadioGroup                        radioGroup;
    @BindView(click = true, id = R.id.tv_employee_analyze_begin_time)
    private TextView                          tvBeginTime;
    @BindView(click = true, id = R.id.tv_employee_analyze_end_time)
    private TextView                          tvEndTime;
    @BindView(id = R.id.tv_employee_analyze_order_num)
    private TextView                          tvNum;
    @BindView(id = R.id.tv_employee_analyze_order_amount)
    private TextView                          tvAmount;
    @BindView(id = R.id.lv_employee)
    private MyFullListView                    lvEmployee;
    @BindView(id = R.id.lv_employee_department)
    private MyFullListView                    lvEmployeeDepartment;
    @BindView(id = R.id.iv_employee_top)
    private TextView                          tvEmployeeTop;
    @BindView(id = R.id.tv_department_top)
    private TextView                          tvDepartmentTop;
    @BindView(id = R.id.iv_chart_department)
    private ImageView                         ivChartDeppartment;
    @BindView(id = R.id.iv_chart_employee)
    private ImageView                         ivChartEmployee;

    /**
     * Custom histogram views, fed the BarEntity arrays built by generateEmployeeData and
     * generateVisitNumData.
     */
    @BindView(id = R.id.chart_department)
    private HistogramView                     chartDepartment;
    @BindView(id = R.id.chart_employee)
    private HistogramView                     chartEmployee;

    @BindView(click = true, id = R.id.ll_employee_top)
    private LinearLayout                      llTop;
    @BindView(click = true, id = R.id.ll_department_top)
    private LinearLayout                      llDepartmentTop;
    /**
     * Collapsible blocks holding each chart; their visibility is the toggle state that widgetClick
     * reads.
     */
    @BindView(id = R.id.ll_chart_employee)
    private LinearLayout                      llChartEmployee;
    @BindView(id = R.id.ll_employee_department)
    private LinearLayout                      llChartDepartment;

    private String                            beginTime;
    private String                            endTime;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_order_analyze_employee, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Headers start in the expanded state (iv_top icon, retraction text), matching the branch
        // widgetClick takes when it shows a block.
        tvDepartmentTop.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null,
                null, null);
        tvDepartmentTop.setText(R.string.retraction);
        tvEmployeeTop.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null,
                null);
        tvEmployeeTop.setText(R.string.retraction);
        // The day string must be year, month and day joined by '-', because showDay splits the
        // field text on '-' into three numbers.
        final String day = DateUtil.getDateTo3String(System.currentTimeMillis());
        tvBeginTime.setText(day);
        tvEndTime.setText(day);
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                // Each preset writes both date fields before the request at the end, so the report
                // always uses the range just chosen. The default branch still re-requests with the
                // fields unchanged.
                switch (checkedId) {
                    case R.id.rb_day:
                        String today = DateUtil.getDateTo3String(System.currentTimeMillis());
                        tvBeginTime.setText(today);
                        tvEndTime.setText(today);
                        break;
                    case R.id.rb_week:
                        tvBeginTime.setText(DateUtil.getWeekFirst());
                        tvEndTime.setText(DateUtil.getWeekLast());
                        break;
                    case R.id.rb_month:
                        tvBeginTime.setText(DateUtil.getMonthOne());
                        tvEndTime.setText(DateUtil.getMonthLast());
                        break;
                    case R.id.rb_pre_day:
                        tvBeginTime.setText(DateUtil.getYesterday());
                        tvEndTime.setText(DateUtil.getYesterday());
                        break;
                    case R.id.rb_pre_week:
                        tvBeginTime.setText(DateUtil.getPreWeekFirst());
                        tvEndTime.setText(DateUtil.getPreWeekLast());
                        break;
                    case R.id.rb_pre_month:
                        tvBeginTime.setText(DateUtil.getPreMonthFirst());
                        tvEndTime.setText(DateUtil.getPreMonthLast());
                        break;
                    default:
                        break;
                }
                salesReportByEmployee();
            }
        });
    }

    @Override
    public void fetchData() {
        salesReportByEmployee();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_employee_top:
                // Toggle: a visible block is hidden and its header switches to iv_bottom and
                // unfold; a hidden block is shown again with iv_top and retraction.
                if (llChartEmployee.getVisibility() == View.VISIBLE) {
                    llChartEmployee.setVisibility(View.GONE);
                    tvEmployeeTop.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom),
                            null, null, null);
                    tvEmployeeTop.setText(R.string.unfold);
                } else {
                    tvEmployeeTop.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top),
                            null, null, null);
                    tvEmployeeTop.setText(R.string.retraction);
                    llChartEmployee.setVisibility(View.VISIBLE);
                }
                break;
            // Both date fields open the same picker, and the picked date replaces only the field
            // that was tapped.
            case R.id.tv_employee_analyze_begin_time:
                showDay(tvBeginTime);
                break;
            case R.id.tv_employee_analyze_end_time:
                showDay(tvEndTime);
                break;
            // Same toggle as the employee block, applied to the department chart block.
            case R.id.ll_department_top:
                if (llChartDepartment.getVisibility() == View.VISIBLE) {
                    llChartDepartment.setVisibility(View.GONE);
                    tvDepartmentTop.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvDepartmentTop.setText(R.string.unfold);
                } else {
                    tvDepartmentTop.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top),
                            null, null, null);
                    tvDepartmentTop.setText(R.string.retraction);
                    llChartDepartment.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Configures a BarChart with no bar shadows, values drawn above bars, an empty description and
     * pinch zoom off. The x and left axes get thin 0.3 grid lines, both y axes start at 0, and a
     * small legend sits inside the chart on the right.
     */
    private void initChart(BarChart chart) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");

        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(0.3f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.3f);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinValue(0f);

        Legend l = chart.getLegend();
        l.setPosition(LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    /**
     * Opens a date picker seeded from the field's current text and writes the picked date back
     * before requesting the report. The text must split on '-' into three integers, or parsing
     * throws before the dialog appears.
     */
    private void showDay(final TextView tvTime) {
        String[] ymd = tvTime.getText().toString().split("-");
        int year = Integer.parseInt(ymd[0]);
        // The picker uses zero-based months, so a field month of 3 is passed as 2, and onDateSet
        // adds 1 back.
        int month = Integer.parseInt(ymd[1]) - 1;
        int day = Integer.parseInt(ymd[2]);
        // The listener captures tvTime, so one code path serves both the begin and end fields.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // Month and day are written without zero padding (month index 2 and day 7 end in
                // -3-7); showDay can still read this back, since parseInt does not need padding.
                tvTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                salesReportByEmployee();
            }
        }, year, month, day, true);
        // The upper year bound is the current year, or the year already in the field if that is
        // later.
        datePickerDialog.setYearRange(1970, Math.max(Calendar.getInstance().get(Calendar.YEAR), year));
        // The dialog stays open after a single tap on a day.
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

    /**
     * Reads the range from the two date fields at call time, so a request always reflects the
     * latest preset or picker choice.
     */
    private void salesReportByEmployee() {
        ReportApi.getInstance().salesReportByEmployee(getActivity(), tvBeginTime.getText().toString(),
                tvEndTime.getText().toString(), new NetListener<OrderAnalyzeEmployeeModel>() {

                    @Override
                    public void onSuccess(final OrderAnalyzeEmployeeModel response) {
                        // Values are shown bare, without the unit suffixes the daily view adds.
                        tvAmount.setText("" + response.total);
                        tvNum.setText("" + response.order_num);
                        // The employee chart depends on order_num, while the department chart
                        // below depends on the size of office_list, so one chart can show while
                        // the other shows its placeholder.
                        if (response.order_num > 0) {
                            // setData goes through post, so it runs after this callback returns,
                            // by which time the visibility change just below has already been
                            // made.
                            chartEmployee.post(new Runnable() {
                                public void run() {
                                    chartEmployee.setData(generateEmployeeData(response.employee_list), false);
                                }
                            });
                            chartEmployee.setVisibility(View.VISIBLE);
                            ivChartEmployee.setVisibility(View.GONE);
                        } else {
                            chartEmployee.setVisibility(View.GONE);
                            ivChartEmployee.setVisibility(View.VISIBLE);
                        }

                        if (response.office_list.size() > 0) {
                            chartDepartment.post(new Runnable() {
                                public void run() {
                                    chartDepartment.setData(generateVisitNumData(response.office_list), false);
                                }
                            });
                            chartDepartment.setVisibility(View.VISIBLE);
                            ivChartDeppartment.setVisibility(View.GONE);
                        } else {
                            chartDepartment.setVisibility(View.GONE);
                            ivChartDeppartment.setVisibility(View.VISIBLE);
                        }

                        // Lists are updated even when empty, so rows from a previous range do not
                        // linger.
                        if (employeeAdp == null) {
                            employeeAdp = new OrderAnalyzeEmployeeAdp(getActivity(), response.employee_list);
                            lvEmployee.setAdapter(employeeAdp);
                        } else {
                            employeeAdp.setList(response.employee_list);
                        }

                        if (departmentAdp == null) {
                            departmentAdp = new OrderAnalyzeEmployeeDepartmentAdp(getActivity(), response.office_list);
                            lvEmployeeDepartment.setAdapter(departmentAdp);
                        } else {
                            departmentAdp.setList(response.office_list);
                        }

                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // The previous range's figures no longer match the dates shown, so clear
                        // them.
                        tvAmount.setText("");
                        tvNum.setText("");
                        chartEmployee.setVisibility(View.GONE);
                        ivChartEmployee.setVisibility(View.VISIBLE);
                        chartDepartment.setVisibility(View.GONE);
                        ivChartDeppartment.setVisibility(View.VISIBLE);
                        // An adapter that was never created has no stale rows to clear.
                        if (employeeAdp != null) {
                            employeeAdp.setList(new ArrayList<EmployeeList>());
                        }
                        if (departmentAdp != null) {
                            departmentAdp.setList(new ArrayList<OfficeList>());
                        }
                    }
                }, true);
    }

    /**
     * Makes one bar per employee in list order, labelled with nick_name and sized by order_amount
     * converted with Float.valueOf; an empty list yields an empty array.
     */
    private BarEntity[] generateEmployeeData(List<EmployeeList> list) {
        int count = list.size();
        BarEntity[] entry = new BarEntity[count];
        for (int i = 0; i < count; i++) {
            EmployeeList employee = list.get(i);
            float value = Float.valueOf(employee.order_amount);
            entry[i] = new BarEntity(employee.nick_name, value);
        }
        return entry;
    }

    /**
     * Same conversion for departments, with each bar labelled by the office name.
     */
    private BarEntity[] generateVisitNumData(List<OfficeList> list) {
        int count = list.size();
        BarEntity[] entry = new BarEntity[count];
        for (int i = 0; i < count; i++) {
            OfficeList office = list.get(i);
            float value = Float.valueOf(office.order_amount);
            entry[i] = new BarEntity(office.name, value);
        }
        return entry;
    }
}
