/*
 * Builds a report dashboard screen showing attendance bars, a sales line chart, visit and customer
 * bar charts, a diary submission ring and profit figures. Setup registers the fragment on the
 * event bus and hides each section whose permission code the user lacks. It then configures the
 * line chart and starts two requests: the diary report for today and the combined home report. A
 * successful home report is kept in mResponse, which the chart selection listener and fillChart
 * read later; fillChart also runs once on a CLICK_MAIN_COUNT_REPORT event and does nothing until
 * that response exists. Two toggles switch the diary and the profit figures between today and
 * yesterday, and a failed request puts the toggle's flag and icon back.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.DiaryReportModel;
import com.velrovio.model.ReportHomeModel;
import com.velrovio.model.SellProfitsModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.LargeValueFormatter;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.RoundProgressBar;
import com.velrovio.widget.chart.views.BarEntity;
import com.velrovio.widget.chart.views.HistogramView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Fragment for the report dashboard; its sections are fed by the home report and by the separate
 * diary and profit requests.
 */
public class ReportFrag extends TitleBarFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 视图区域
     */
    @BindView(id = R.id.iv_empty)
    private ImageView mEmptyLayout;
    @BindView(id = R.id.layout_daily)
    private LinearLayout mLayoutDaily;
    @BindView(id = R.id.layout_profits)
    private LinearLayout mLayoutProfits;
    @BindView(id = R.id.ll_add_analyze)
    private LinearLayout mLayoutAdd;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 点击打卡/销售/拜访
     */
    @BindView(id = R.id.tv_clock_in_det, click = true)
    private TextView tvClockIn;
    @BindView(id = R.id.tv_visit_analyze, click = true)
    private TextView tvVisit;
    @BindView(id = R.id.tv_order_analyze, click = true)
    private TextView tvAnalyze;
    @BindView(id = R.id.tv_day_analyze, click = true)
    private TextView tvDay;
    @BindView(id = R.id.tv_add_analyze, click = true)
    private TextView tvAdd;

    @BindView(id = R.id.layout_visit_)
    private LinearLayout llVisit;
    @BindView(id = R.id.layout_sale)
    private LinearLayout llSale;
    @BindView(id = R.id.ll_alarm_analyze, click = true)
    private LinearLayout llAlarm;

    @BindView(id = R.id.chart_order)
    private LineChart lineChartView;

    /**
     * 客户和拜访
     */
    @BindView(id = R.id.tv_customer_report_sum)
    private TextView tvCustomerSum;
    @BindView(id = R.id.tv_customer_report_day)
    private TextView tvCustomerDay;
    @BindView(id = R.id.tv_visit_report_sum)
    private TextView tvReportSum;
    @BindView(id = R.id.tv_visit_report_day)
    private TextView tvReportDay;

    @BindView(id = R.id.chart_customer)
    private HistogramView chartCustomer;
    @BindView(id = R.id.iv_chart_customer)
    private ImageView ivChartCustomer;
    @BindView(id = R.id.chart_visit)
    private HistogramView chartVisit;
    @BindView(id = R.id.iv_chart_visit)
    private ImageView ivChartVisit;
    /**
     * 销售
     */
    @BindView(id = R.id.tv_count_report_order_num)
    private TextView tvOrderNum;
    @BindView(id = R.id.tv_count_report_order_sum)
    private TextView tvOrderSum;
    @BindView(id = R.id.tv_count_report_order_month)
    private TextView tvOrderMonth;
    @BindView(id = R.id.tv_order_info)
    private TextView tvInfo;
    /**
     * 打卡
     */
    @BindView(id = R.id.tv_count_report_sum_clock)
    private TextView tvSumClock;
    @BindView(id = R.id.pb_count_report_late)
    private ProgressBar pbLate;
    @BindView(id = R.id.tv_count_report_late)
    private TextView tvLate;
    @BindView(id = R.id.pb_count_report_leave_early)
    private ProgressBar pbLeaveEaryly;
    @BindView(id = R.id.tv_count_report_leave_early)
    private TextView tvLeaveEaryly;
    @BindView(id = R.id.pb_count_report_no)
    private ProgressBar pbNoClock;
    @BindView(id = R.id.tv_count_report_no)
    private TextView tvNoClock;
    @BindView(id = R.id.pb_count_report_yes)
    private ProgressBar pbYesClock;
    @BindView(id = R.id.tv_count_report_yes)
    private TextView tvYesClock;
    @BindView(id = R.id.pb_count_report_take)
    private ProgressBar pbTake;
    @BindView(id = R.id.tv_count_report_take)
    private TextView tvTake;
    /**
     * 日志
     */
    @BindView(id = R.id.tv_diary_report_yes)
    private TextView tvDiaryYes;
    @BindView(id = R.id.tv_diary_report_no)
    private TextView tvDiaryNo;
    @BindView(id = R.id.rpb_diaryReport)
    private RoundProgressBar roundProgressBar;
    @BindView(id = R.id.toggle_StartOnBoot, click = true)
    private ImageView toggleButton;

    /**
     * 销售总金额
     */
    @BindView(id = R.id.tv_count_report_order_j_total)
    private TextView tvJTotal;

    /**
     * Last successful home report; null until the first report() success, so fillChart and the
     * selection listener depend on it being set.
     */
    ReportHomeModel mResponse;
    /**
     * Counts sections hidden in the one-time event handler; it reaches 6 only when all six
     * permission checks there fail.
     */
    int dismissCount = 0;

    //利润统计界面
    @BindView(id = R.id.tv_profits_in)
    private TextView mTvInPrice;
    @BindView(id = R.id.tv_profits_cost)
    private TextView mTvSaleCost;
    @BindView(id = R.id.tv_all_amount)
    private TextView mTvAllAmount;
    @BindView(id = R.id.tv_profits_cheap)
    private TextView mTvCheapAmount;
    @BindView(id = R.id.tv_profits_bill)
    private TextView mBill;
    @BindView(id = R.id.tv_profits_percent)
    private TextView mTvProfitsPercent;
    @BindView(id = R.id.tv_profits_rate)
    private TextView mTvProfitsRate;
    @BindView(id = R.id.tv_profits_det, click = true)
    private TextView mTvProfitsDet;

    @BindView(id = R.id.toggle_profits, click = true)
    ImageView mToggleProfits;

    //利润统计是今日还是昨日的状态
    private int mProfitsFlag = 0;
    //日志是今日还是昨日的状态
    private int mFlagStartOnDay = 0;
    //是否已经初始化图表
    private boolean hasInit = false;

    /**
     * Inflates the dashboard layout with no parent, so the fields bound by id come from this view.
     */
    @Override
    protected View inflaterView(LayoutInflater mInflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_main_two, null);
    }

    /**
     * Sets the back icon and the title shown in the title bar.
     */
    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "统计报表";
    }

    /**
     * Steps run in this order: register on the bus, wire pull-to-refresh, hide unpermitted
     * sections, configure the line chart, then start the requests. Configuring the chart before
     * the requests means report()'s callback finds axes and listener in place when it sets data.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();

        //注册事件总线
        EventBus.getDefault().register(this);

        // The refresh spinner uses one red colour; this fragment handles the pull through
        // onRefresh.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //权限的判断
        if (!UserPermissionUtil.getInstance().hasPermission("131")) {
            llAlarm.setVisibility(View.GONE);
        }
        // Each missing permission code hides its own section; hidden sections are later skipped by
        // fillChart's visibility checks.
        if (!UserPermissionUtil.getInstance().hasPermission("132")) {
            llSale.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("133")) {
            llVisit.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("134")) {
            mLayoutAdd.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("135")) {
            mLayoutDaily.setVisibility(View.GONE);
        }
        System.out.println("是否拥有毛利报表权限=" + UserPermissionUtil.getInstance()
                .hasPermission("181"));
        if (!UserPermissionUtil.getInstance().hasPermission("181")) {
            mLayoutProfits.setVisibility(View.GONE);
        }
        // Axis, legend and listener setup must come before generateData assigns the chart's data.
        initOrderChart();
        // Type 1 with needName false loads today's diary counts, and its success resets the diary
        // toggle to the today state.
        diaryReport(1, false);
        // Loads every other section; its success also fills the charts through generateData and
        // fillChart.
        report();
    }

    /**
     * Runs the base back handling, then closes the hosting activity, so the whole screen is left.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * 初始化表格
     */
    private void initOrderChart() {
        // Description text, no grid background and vertical scaling off: pinch gestures scale only
        // along the date axis.
        lineChartView.setDescription("日期");
        lineChartView.setDrawGridBackground(false);

        lineChartView.setScaleYEnabled(false);
        // Tapping a point writes its month, day and net sales amount into tvInfo.
        lineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Month and day are read from the selected point's own date (yyyy-MM-dd), the
                // sales list's entry at the same index.
                String[] md = mResponse.sales_report.sales_list.get(entry.getXIndex()).days.substring(5).split("-");
                // parseInt drops leading zeros, so a part such as 07 is shown as 7; entry.getVal()
                // is the order amount given to that point in generateData.
                tvInfo.setText(Integer.parseInt(md[0]) + "月"
                        + Integer.parseInt(md[1]) + "日" + " 净销售额：" + entry.getVal() + "元");
            }

            @Override
            public void onNothingSelected() {

            }

        });

        // Date labels sit below the plot with an axis line and no vertical grid lines.
        XAxis xAxis = lineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // Up to five left-axis labels, not forced to exactly five, formatted as large values.
        YAxis leftAxis = lineChartView.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
        // The left axis starts at zero, so an amount of 0 sits on the bottom edge.
        leftAxis.setAxisMinValue(0f);

        // Only the left axis shows labels.
        YAxis rightAxis = lineChartView.getAxisRight();
        rightAxis.setEnabled(false);

        // The legend sits above the chart on the left with small form markers.
        Legend l = lineChartView.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    /**
     * Detail links open their page in SimpleBackActivity; the two toggles change their flag first
     * and then request data, and the request's failure callback restores the old state.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each case handles one view id bound with click = true.
        switch (v.getId()) {
            //打卡
            case R.id.tv_clock_in_det:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ALARMANALYZE);
                break;
            case R.id.tv_visit_analyze:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.VISITANALYZE);

                break;
            case R.id.tv_add_analyze:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CUSTOMERANALYZE);

                break;
            case R.id.tv_order_analyze:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ORDERANALYZE);
                break;

            case R.id.tv_day_analyze:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.DIARYREPORTDET);
                break;
            case R.id.tv_profits_det:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PROFITS_REPORTS);
                break;
            // Diary toggle: flag 0 shows today, so a tap switches to yesterday and requests type
            // 2; with flag 1 a tap goes back to type 1. needName true makes diaryReport's failure
            // callback restore the previous state.
            case R.id.toggle_StartOnBoot:
                if (mFlagStartOnDay == 0) {
                    toggleButton.setImageResource(R.drawable.icon_y_yesterday);
                    mFlagStartOnDay = 1;
                    diaryReport(2, true);
                } else {
                    toggleButton.setImageResource(R.drawable.icon_y_today);
                    mFlagStartOnDay = 0;
                    diaryReport(1, true);
                }
                break;
            // Profit toggle: flag 0 means the current date is shown, so a tap loads yesterday and
            // sets the on icon; another tap reloads the current date from
            // System.currentTimeMillis().
            case R.id.toggle_profits:
                if (mProfitsFlag == 0) {
                    mProfitsFlag = 1;
                    sellProfit(DateUtil.getYesterday());
                    mToggleProfits.setImageResource(R.drawable.toggle_me_on);
                } else {
                    mProfitsFlag = 0;
                    mToggleProfits.setImageResource(R.drawable.toggle_me_off);
                    sellProfit(DateUtil.getDateTo3String(System.currentTimeMillis()));
                }
                break;
        }
    }


    /**
     * 各个统计信息
     */
    private void report() {
        // The response parameter shadows the field, so the field is assigned explicitly through
        // ReportFrag.this.
        ReportApi.getInstance().reportHomePage(getActivity(), new NetListener<ReportHomeModel>() {

            @Override
            public void onSuccess(final ReportHomeModel mResponse) {
                // A fresh home report puts the profit toggle back in its off state to match the
                // figures filled below.
                mProfitsFlag = 0;
                mToggleProfits.setImageResource(R.drawable.toggle_me_off);
                mSwipeRefreshLayout.setRefreshing(false);
                // Stored before any chart work, because generateData's listener and fillChart read
                // the field, not the callback parameter.
                ReportFrag.this.mResponse = mResponse;
                // The attendance summary shows signed-in count over total, for example 12/20
                // persons.
                tvSumClock.setText("今日已签到" + mResponse.attendance_report.attendance_num + "/" +
                        mResponse.attendance_report.total_num + "人");
                tvLate.setText(mResponse.attendance_report.late.length + "人");
                tvLeaveEaryly.setText(mResponse.attendance_report.leave_early.length + "人");
                tvNoClock.setText(mResponse.attendance_report.n_clock.length + "人");
                tvYesClock.setText(mResponse.attendance_report.y_clock.length + "人");
                tvTake.setText(mResponse.attendance_report.take.length + "人");

                // 设置最大值
                pbLate.setMax(mResponse.attendance_report.total_num);
                pbLeaveEaryly.setMax(mResponse.attendance_report.total_num);
                pbNoClock.setMax(mResponse.attendance_report.total_num);
                pbYesClock.setMax(mResponse.attendance_report.total_num);
                pbTake.setMax(mResponse.attendance_report.total_num);

                // 设置当前进度
                pbLate.setProgress(mResponse.attendance_report.late.length);
                // Each bar's max is total_num and its progress is the length of the matching list,
                // for example 3 late out of 20 fills 15 percent of the late bar.
                pbLeaveEaryly.setProgress(mResponse.attendance_report.leave_early.length);
                pbNoClock.setProgress(mResponse.attendance_report.n_clock.length);
                pbYesClock.setProgress(mResponse.attendance_report.y_clock.length);
                pbTake.setProgress(mResponse.attendance_report.take.length);

                //设置利润的数据
                if (null != mResponse.sellProfit) {
                    // Profit figures are filled only when the home report carries them; otherwise
                    // the views keep their previous text.
                    setProfits(mResponse.sellProfit.income,
                            mResponse.sellProfit.cost,
                            mResponse.sellProfit.totalMoney,
                            mResponse.sellProfit.discountMoney,
                            mResponse.sellProfit.srBillTotalMoney,
                            mResponse.sellProfit.profit,
                            mResponse.sellProfit.profit_rate);
                }
                // Visitor count and visit count come straight from the visit section of the
                // report.
                tvReportDay.setText("今日出访人数：" + mResponse.visit_report.j_total + "人");
                tvReportSum.setText("今日拜访次数：" + mResponse.visit_report.total + "次");
                // The placeholder images are hidden once data arrives, leaving room for the bar
                // charts that fillChart shows.
                ivChartVisit.setVisibility(View.GONE);

                tvCustomerDay.setText("今日新增客户：" + mResponse.customer_report.new_total + "个");
                tvCustomerSum.setText("总客户数：" + mResponse.customer_report.total + "个");
                ivChartCustomer.setVisibility(View.GONE);

                //销售模块
                tvJTotal.setText("今日净销售额：" + mResponse.sales_report.j_total + "元");

                // Totals for the sales card are summed over every entry of sales_list, parsing
                // each string; a non-numeric amount or count throws.
                float orderSum = 0;
                int orderNum = 0;
                // Example: amounts 100.5 and 20 with counts 2 and 3 give a sum of 120.5 and 5
                // orders.
                for (int i = 0; i < mResponse.sales_report.sales_list.size(); i++) {
                    orderSum += Float.valueOf(mResponse.sales_report.sales_list.get(i).order_amount);
                    orderNum += Integer.valueOf(mResponse.sales_report.sales_list.get(i)
                            .order_num);
                }
                // Order count and formatted net sales for the whole list, next to the month title.
                tvOrderNum.setText("订单数量：" + orderNum + "笔");
                tvOrderSum.setText("净销售额：" + FuckFormatUtil.bigPriceDoubleFormat(orderSum) + "元");
                tvOrderMonth.setText("销售报表（" + (DateUtil.getInstance().getMonth() + 1) + "月份）");

                // Builds the line chart from the same list the totals came from, so point index i
                // matches sales_list index i.
                generateData(mResponse.sales_report.sales_list);
                // The bar charts can be drawn now that mResponse is set.
                fillChart();

            }

            @Override
            public void onFaild(String errMsg) {
                // Only the spinner is stopped; the views keep whatever they showed before.
                mSwipeRefreshLayout.setRefreshing(false);

            }
        }, false);
    }


    /**
     * Called by the event bus on the main thread; only CLICK_MAIN_COUNT_REPORT is handled, and
     * only once per fragment because of hasInit.
     */
    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.CLICK_MAIN_COUNT_REPORT) {
            // Later events return here, so dismissCount is never counted twice.
            if (hasInit) {
                return;
            }
            hasInit = true;
            // The same six permission checks as in initIntentData, but here each hidden section
            // adds one to dismissCount.
            if (!UserPermissionUtil.getInstance().hasPermission("131")) {
                dismissCount++;
                llAlarm.setVisibility(View.GONE);
            }
            if (!UserPermissionUtil.getInstance().hasPermission("132")) {
                dismissCount++;
                llSale.setVisibility(View.GONE);
            }
            if (!UserPermissionUtil.getInstance().hasPermission("133")) {
                dismissCount++;
                llVisit.setVisibility(View.GONE);
            }
            if (!UserPermissionUtil.getInstance().hasPermission("134")) {
                dismissCount++;
                mLayoutAdd.setVisibility(View.GONE);
            }
            if (!UserPermissionUtil.getInstance().hasPermission("135")) {
                dismissCount++;
                mLayoutDaily.setVisibility(View.GONE);
            }
            if (!UserPermissionUtil.getInstance().hasPermission("181")) {
                mLayoutProfits.setVisibility(View.GONE);
                dismissCount++;
            }
            // With all six sections hidden the empty image is shown instead; with any section left
            // the image is hidden.
            if (dismissCount == 6) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
            // Draws the bar charts if the home report has already arrived; otherwise report()'s
            // success draws them later.
            fillChart();
        }
    }

    /**
     * Fills the visit and customer bar charts from mResponse, skipping any whose section is
     * hidden.
     */
    public void fillChart() {
        // Without a home report there is nothing to draw; report()'s success calls this again.
        if (mResponse == null) return;
        // Only a visible visit section gets its chart filled and shown.
        if (llVisit.getVisibility() == View.VISIBLE) {
            // Posted to the view, so sorting and setData run later on the UI thread's queue, after
            // the current work.
            chartVisit.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the list in mResponse directly, so the sort below reorders the stored
                    // report.
                    if (chartVisit != null) {
                        // Bubble sort into descending order by the num string parsed as an int.
                        List<ReportHomeModel.VisitReport.VisitList> visitLists =
                                mResponse.visit_report.visit_list;
                        //大到小排序
                        for (int i = 0; i < visitLists.size(); i++) {
                            // Each pass i leaves the smallest remaining count at position
                            // size-1-i, so the inner bound shrinks by one each pass.
                            for (int j = 0; j < visitLists.size() - 1 - i; j++) {
                                // Example: counts 3 then 7 are swapped to 7 then 3; equal counts
                                // keep their order.
                                if (Integer.parseInt(visitLists.get(j).num) < Integer.parseInt
                                        (visitLists.get
                                                (j + 1).num)) {
                                    // Only num and nick_name are swapped between the two elements;
                                    // other fields of each element stay where they were.
                                    String visitcount = visitLists.get(j).num;
                                    String visitname = visitLists.get(j).nick_name;
                                    visitLists.get(j).num = visitLists.get(j + 1).num;
                                    visitLists.get(j).nick_name = visitLists.get(j + 1)
                                            .nick_name;
                                    visitLists.get(j + 1).num = visitcount;
                                    visitLists.get(j + 1).nick_name = visitname;
                                }
                            }
                        }
                        // Bars follow the sorted order, so the visitor with the most visits comes
                        // first.
                        chartVisit.setData(generateVisitData(visitLists), true);
                    }
                }
            });
            // Made visible right away, while the data arrives in the posted runnable.
            chartVisit.setVisibility(View.VISIBLE);
        }
        // The customer chart is filled only when its section is visible, in the same deferred way
        // as the visit chart.
        if (mLayoutAdd.getVisibility() == View.VISIBLE) {
            // Customers are drawn in the order the server sent, without sorting.
            chartCustomer.post(new Runnable() {
                @Override
                public void run() {
                    chartCustomer.setData(generateCustomerData(mResponse.customer_report
                            .customer_report_px), true);
                }
            });
            chartCustomer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 销售折线显示
     */
    private void generateData(List<ReportHomeModel.SalesReport.SalesList> salesLists) {
        // One point per sales entry: the y value is the parsed order amount, and the label is the
        // day string from its sixth character onward, its month and day.
        ArrayList<Entry> values = new ArrayList<Entry>();
        String[] days = new String[salesLists.size()];
        for (int i = 0; i < salesLists.size(); i++) {
            ReportHomeModel.SalesReport.SalesList sales = salesLists.get(i);

            // For a yyyy-MM-dd string, dropping the first five characters removes the year and its
            // dash.
            days[i] = sales.days.substring(5, sales.days.length());
            // The x index is the list position, which the selection listener uses to find the
            // entry's date.
            values.add(new Entry(Float.valueOf(sales.order_amount), i));
        }

        // A single filled line in the orange font colour, with point markers and no value labels.
        LineDataSet set1;
        set1 = new LineDataSet(values, "金额(元)");
        set1.setLineWidth(1f);
        set1.setCircleRadius(4f);
        set1.setDrawFilled(true);
        set1.setCircleColorHole(actContext.getResources().getColor(R.color.font_orange));
        set1.setCircleColor(actContext.getResources().getColor(R.color.font_orange));
        set1.setDrawValues(false);
        set1.setFillColor(actContext.getResources().getColor(R.color.font_orange));
        set1.setColor(actContext.getResources().getColor(R.color.font_orange));

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);

        // Labels and points share indexes: label days[i] belongs to the point with x index i.
        LineData data = new LineData(days, dataSets);
        // set data
        lineChartView.setData(data);
        // The line is drawn from left to right over 750 milliseconds.
        lineChartView.animateX(750);
    }

    /**
     * 日志报表
     */
    private void diaryReport(final int i, final boolean needName) {
        // Type i is 1 for today and 2 for yesterday as the toggle uses it; needName is also passed
        // to the request.
        ReportApi.getInstance().diaryReport(getActivity(), i, new NetListener<DiaryReportModel>() {
            @Override
            public void onSuccess(DiaryReportModel mResponse) {
                // Submitted and not submitted counts.
                tvDiaryYes.setText("已交：" + mResponse.y_j);
                tvDiaryNo.setText("未交：" + mResponse.n_j);
                // The ring's max is the sum of both counts, so 8 submitted and 2 missing fill 8 of
                // 10.
                roundProgressBar.setMax(mResponse.y_j + mResponse.n_j);
                roundProgressBar.setProgress(mResponse.y_j);
                // Calls from setup or refresh reset the toggle to today; toggle calls leave the
                // state widgetClick already set.
                if (!needName) {
                    toggleButton.setImageResource(R.drawable.icon_y_today);
                    mFlagStartOnDay = 0;
                }
            }

            @Override
            public void onFaild(String errMsg) {
                // A failed toggle request restores the previous state: a failed yesterday request
                // (type 2) goes back to flag 0 and the today icon, and a failed today request to
                // flag 1 and the yesterday icon.
                if (needName) {
                    mFlagStartOnDay = i == 2 ? 0 : 1;
                    toggleButton.setImageResource(i == 2 ? R.drawable.icon_y_today
                            : R.drawable.icon_y_yesterday);
                }
            }
        }, needName);
    }

    /**
     * Turns the sorted visit list into bars, labelled by nick_name, with the parsed visit count as
     * height.
     */
    private BarEntity[] generateVisitData(List<ReportHomeModel.VisitReport.VisitList> visitLists) {
        int count = visitLists.size();

        // One bar per list entry; an empty list gives an empty array.
        BarEntity[] entities = new BarEntity[count];

        for (int i = 0; i < entities.length; i++) {
            ReportHomeModel.VisitReport.VisitList visitList = visitLists.get(i);
            // A non-numeric num throws here.
            int r = Integer.parseInt(visitList.num);

            entities[i] = new BarEntity(visitList.nick_name, r);
        }

        return entities;
    }

    /**
     * Turns the customer list into bars, labelled by nick_name, with the parsed count as height.
     */
    private BarEntity[] generateCustomerData(List<ReportHomeModel.CustomerReport
            .CustomerReportPx> customerReportPxes) {
        int count = customerReportPxes.size();

        BarEntity[] entities = new BarEntity[count];

        for (int i = 0; i < entities.length; i++) {
            ReportHomeModel.CustomerReport.CustomerReportPx customerReportPx =
                    customerReportPxes.get(i);
            // A non-numeric count throws here.
            int r = Integer.parseInt(customerReportPx.count);

            entities[i] = new BarEntity(customerReportPx.nick_name, r);
        }

        return entities;
    }

    /**
     * 设置利润部分UI值
     */
    private void setProfits(String income, String cost, String totalMoney,
                            String discountMoney, String srBillTotalMoney, String profit,
                            String profit_rate) {
        // Empty or null amounts become 0.00 before parsing, so Float.parseFloat never sees an
        // empty string here; profit_rate gets no default and is shown as given.
        income = TextUtils.isEmpty(income) ? "0.00" : income;
        cost = TextUtils.isEmpty(cost) ? "0.00" : cost;
        discountMoney = TextUtils.isEmpty(discountMoney) ? "0.00" : discountMoney;
        totalMoney = TextUtils.isEmpty(totalMoney) ? "0.00" : totalMoney;
        srBillTotalMoney = TextUtils.isEmpty(srBillTotalMoney) ? "0.00" : srBillTotalMoney;
        profit = TextUtils.isEmpty(profit) ? "0.00" : profit;

        // Income, cost, total, discount and bill total share one number format.
        mTvInPrice.setText(StringUtils.formatFloatNumber(Float.parseFloat(income)));
        mTvSaleCost.setText(StringUtils.formatFloatNumber(Float.parseFloat(cost)));
        mTvAllAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(totalMoney)));
        mTvCheapAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat
                (discountMoney)));
        mBill.setText(StringUtils.formatFloatNumber(Float.parseFloat
                (srBillTotalMoney)));
        mTvProfitsPercent.setText(StringUtils.formatDouble1(Float.parseFloat(profit)));
        // The rate string goes to its view without parsing.
        mTvProfitsRate.setText(profit_rate);
    }

    /**
     * 请求利润数据
     */
    private void sellProfit(final String date) {
        // The same date is sent as both start and end, so the figures cover one day.
        ReportApi.getInstance().sellProfit(getActivity(), date, date, 0,
                new NetListener<SellProfitsModel>() {
                    @Override
                    public void onSuccess(SellProfitsModel mResponse) {
                        // Empty fields are set to 0.00 on the response first, so the parseFloat
                        // calls below get a number.
                        if (TextUtils.isEmpty(mResponse.getIncome())) {
                            mResponse.setIncome("0.00");
                        }
                        if (TextUtils.isEmpty(mResponse.getCost())) {
                            mResponse.setCost("0.00");
                        }
                        if (TextUtils.isEmpty(mResponse.getDiscountMoney())) {
                            mResponse.setDiscountMoney("0.00");
                        }
                        if (TextUtils.isEmpty(mResponse.getTotalMoney())) {
                            mResponse.setTotalMoney("0.00");
                        }
                        if (TextUtils.isEmpty(mResponse.getTotalMoney())) {
                            mResponse.setTotalMoney("0.00");
                        }
                        if (TextUtils.isEmpty(mResponse.getProfit())) {
                            mResponse.setProfit("0.00");
                        }
                        if (TextUtils.isEmpty(mResponse.getSrBillTotalMoney())) {
                            mResponse.setSrBillTotalMoney("0.00");
                        }
                        // Fills the same profit views as setProfits; profit here uses
                        // formatFloatNumber.
                        mTvInPrice.setText(StringUtils.formatFloatNumber(Float.parseFloat(mResponse.getIncome())));
                        mTvSaleCost.setText(StringUtils.formatFloatNumber(Float.parseFloat(mResponse.getCost())));
                        mTvAllAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(mResponse.getTotalMoney())));
                        mTvCheapAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(mResponse.getDiscountMoney())));
                        mBill.setText(StringUtils.formatFloatNumber(Float.parseFloat(mResponse.getSrBillTotalMoney())));
                        mTvProfitsPercent.setText(StringUtils.formatFloatNumber(Float.parseFloat(mResponse.getProfit())));
                        mTvProfitsRate.setText(mResponse.getProfit_rate());
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // Flips the flag back to the state before the tap and picks the icon that
                        // matches it.
                        mProfitsFlag = mProfitsFlag == 0 ? 1 : 0;
                        mToggleProfits.setImageResource(mProfitsFlag == 0
                                ? R.drawable.toggle_me_off : R.drawable.toggle_me_on);
                    }
                }, true);
    }

    /**
     * Unregisters from the event bus, pairing the register call in initIntentData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep the destroyed fragment registered and could still send
        // it events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh repeats the setup requests; the diary toggle returns to today, and the
     * profit toggle returns to off on a successful home report.
     */
    @Override
    public void onRefresh() {
        // Refresh reloads today's diary counts before the home report, just as initIntentData
        // does.
        diaryReport(1, false);
        report();
    }
}
