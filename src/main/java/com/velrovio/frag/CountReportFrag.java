/*
 * Builds a statistics dashboard screen: attendance, visits, new customers, sales, daily-report
 * submission and sales profit. On init it hides each section whose permission code the user lacks,
 * configures the sales line chart, then requests the diary counts and the home report. report()
 * fills most sections from one response and controls the loading/error layout. The two toggles
 * re-request only their own section: diary counts by type, or profit figures for a single day. The
 * profit views are shared: report() writes them through setProfits, and later toggle changes
 * overwrite them through sellProfit.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.DiaryReportModel;
import com.velrovio.model.ReportHomeModel;
import com.velrovio.model.SellProfitsModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.LargeValueFormatter;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.RoundProgressBar;
import com.velrovio.widget.chart.views.BarEntity;
import com.velrovio.widget.chart.views.HistogramView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述：统计报表
 */
public class CountReportFrag extends TitleBarFragment {

    /**
     * Starts in the loading state, is hidden once report() succeeds, and switches to an error
     * state with tap-to-retry if it fails; the diary and profit requests never touch it.
     */
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(click = true, id = R.id.ll_alarm_analyze)
    private LinearLayout llAlarm;//签到
    @BindView(id = R.id.tv_clock_in_det, click = true)
    private TextView tvClockIn;//签到详情
    @BindView(id = R.id.tv_count_report_sum_clock)
    private TextView tvSumClock;//打卡
    @BindView(id = R.id.tv_count_report_late)
    private TextView tvLate;
    @BindView(id = R.id.tv_count_report_leave_early)
    private TextView tvLeaveEaryly;
    @BindView(id = R.id.tv_count_report_no)
    private TextView tvNoClock;
    @BindView(id = R.id.tv_count_report_yes)
    private TextView tvYesClock;
    @BindView(id = R.id.tv_count_report_take)
    private TextView tvTake;
    @BindView(id = R.id.pb_count_report_late)
    private ProgressBar pbLate;
    @BindView(id = R.id.pb_count_report_leave_early)
    private ProgressBar pbLeaveEaryly;
    @BindView(id = R.id.pb_count_report_no)
    private ProgressBar pbNoClock;
    @BindView(id = R.id.pb_count_report_yes)
    private ProgressBar pbYesClock;
    @BindView(id = R.id.pb_count_report_take)
    private ProgressBar pbTake;

    @BindView(id = R.id.ll_add_analyze)
    private LinearLayout mLayoutAdd;//新增客户
    @BindView(id = R.id.tv_add_analyze, click = true)
    private TextView tvAdd;//客户详情
    @BindView(id = R.id.tv_customer_report_day)
    private TextView tvCustomerDay;//今日新增客户
    @BindView(id = R.id.tv_customer_report_sum)
    private TextView tvCustomerSum;//总客户数
    @BindView(id = R.id.chart_customer)
    private HistogramView chartCustomer;//柱形图
    /**
     * Shown until the home report arrives, then hidden whether or not the customer chart is drawn.
     */
    @BindView(id = R.id.iv_chart_customer)
    private ImageView ivChartCustomer;

    @BindView(id = R.id.layout_daily)
    private LinearLayout mLayoutDaily;//日报
    @BindView(id = R.id.tv_day_analyze, click = true)
    private TextView tvDay;//日报详情

    @BindView(id = R.id.layout_sale)
    private LinearLayout llSale;//销售
    @BindView(id = R.id.tv_order_analyze, click = true)
    private TextView tvAnalyze;//销售详情
    @BindView(id = R.id.tv_count_report_order_j_total)
    private TextView tvJTotal;//今日订单金额
    @BindView(id = R.id.tv_count_report_order_month)
    private TextView tvOrderMonth;//销售月份
    @BindView(id = R.id.tv_count_report_order_num)
    private TextView tvOrderNum;//订单数量
    @BindView(id = R.id.tv_count_report_order_sum)
    private TextView tvOrderSum;//订单金额
    @BindView(id = R.id.tv_order_info)
    private TextView tvInfo;//详情
    @BindView(id = R.id.chart_order)
    private LineChart lineChartView;//折形图
    /**
     * Hidden once the home report arrives, even when the visit section itself is hidden by
     * permission.
     */
    @BindView(id = R.id.iv_chart_visit)
    private ImageView ivChartVisit;

    @BindView(id = R.id.layout_visit_)
    private LinearLayout llVisit;//今日拜访
    @BindView(id = R.id.tv_visit_analyze, click = true)
    private TextView tvVisit;//今日拜访详情
    @BindView(id = R.id.tv_visit_report_sum)
    private TextView tvReportSum;//今日拜访次数
    @BindView(id = R.id.tv_visit_report_day)
    private TextView tvReportDay;//今日出访人数
    @BindView(id = R.id.chart_visit)
    private HistogramView chartVisit;//柱形图

    @BindView(id = R.id.tv_diary_report_yes)
    private TextView tvDiaryYes;
    @BindView(id = R.id.tv_diary_report_no)
    private TextView tvDiaryNo;
    @BindView(id = R.id.rpb_diaryReport)
    private RoundProgressBar roundProgressBar;
    /**
     * Checked requests diary statistics of type 2 and unchecked requests type 1.
     */
    @BindView(id = R.id.toggle_StartOnBoot)
    private ToggleButton toggleButton;         //日报统计切换

    @BindView(id = R.id.layout_profits)
    private LinearLayout mLayoutProfits;
    /**
     * Checked loads yesterday's profits and unchecked loads today's; the initial profit figures
     * come from the home report instead.
     */
    @BindView(id = R.id.toggle_profits)
    ToggleButton mToggleProfits;              // 昨天今天利润按钮
    @BindView(id = R.id.tv_profits_in)
    private TextView mTvInPrice;
    @BindView(id = R.id.tv_profits_cost)
    private TextView mTvSaleCost;
    @BindView(id = R.id.tv_profits_amount)
    private TextView mTvProfitsAmount;
    @BindView(id = R.id.tv_profits_percent)
    private TextView mTvProfitsPercent;
    @BindView(id = R.id.tv_profits_cheap)
    private TextView mTvCheapAmount;
    @BindView(id = R.id.tv_all_amount)
    private TextView mTvAllAmount;
    @BindView(id = R.id.tv_profits_det, click = true)
    private TextView mTvProfitsDet;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_count_report, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "统计报表";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        // Runs the base back handling first, then finishes the hosting activity so the whole
        // screen closes.
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Loading is shown before any request is made, so the page stays covered until report()
        // answers.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Each section is hidden when its permission code is absent; report() later checks this
        // visibility to decide whether to draw the visit and customer charts.
        if (!UserPermissionUtil.getInstance().hasPermission("131")){
            llAlarm.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("132")){
            llSale.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("133")){
            llVisit.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("134")){
            mLayoutAdd.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("135")){
            mLayoutDaily.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("181")){
            mLayoutProfits.setVisibility(View.GONE);
        }
        // The chart must be configured before report() can deliver data to it, so this runs first.
        initOrderChart();
        // The first load asks for type 1, the same type the unchecked toggle requests.
        diaryReport(1);
        report();

        //日报统计切换
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change issues a new request, and its answer overwrites the diary text and
                // ring progress.
                if (isChecked) {
                    diaryReport(2);
                } else {
                    diaryReport(1);
                }
            }
        });

        mToggleProfits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same date string is later sent as both start and end, so each request covers
                // one day.
                if (isChecked) {
                    String day = DateUtil.getYesterday();
                    sellProfit(day);
                } else {
                    String day = DateUtil.getDateTo3String(System.currentTimeMillis());
                    sellProfit(day);
                }
            }
        });

    }

    private void initOrderChart() {
        // Zooming stays enabled on the X axis only; the Y axis keeps a fixed scale starting at
        // zero.
        lineChartView.setDescription("日期");
        lineChartView.setDrawGridBackground(false);
        lineChartView.setScaleYEnabled(false);// 设置不可以Y轴触摸缩放
        lineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() { //统计图选择监听
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // getMonth() + 1 is added as integers before the text is appended, so a value of 2
                // prints "3月"; the day is the entry's x index plus one, so index 4 is shown as day
                // 5.
                tvInfo.setText(DateUtil.getInstance().getMonth() + 1 + "月" + (e.getXIndex() + 1) + "日 销售金额：" + e.getVal() + "元");
            }

            @Override
            public void onNothingSelected() {
            }
        });
        XAxis xAxis = lineChartView.getXAxis();          //X轴显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);   //底部显示
        xAxis.setDrawGridLines(false);                  //不显示网格
        xAxis.setDrawAxisLine(true);                   //显示轴线
        YAxis yLeftAxis = lineChartView.getAxisLeft();   //设置左边Y轴线
        yLeftAxis.setLabelCount(5, false);                                          //设置显示5段
        yLeftAxis.setValueFormatter(new LargeValueFormatter());         //设置y轴单位
        yLeftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
        // Anchors the Y axis at zero so the axis scale does not rise with the smallest sales
        // amount.
        yLeftAxis.setAxisMinValue(0f);                               //设置最小值从0开始
        YAxis yRightAxis = lineChartView.getAxisRight();  //获取右边的轴线
        // With the right axis off, amounts are labelled only on the left.
        yRightAxis.setEnabled(false); // 设置是否显示
        Legend mLegend = lineChartView.getLegend();      //设置图例
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);//图例显示在左上
        mLegend.setFormSize(8f);                             //设置图例形状大小
        mLegend.setXEntrySpace(4f);                        //设置图例X轴单位间距
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only ids bound with click = true reach here; each one opens a detail page in
        // SimpleBackActivity, and other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_clock_in_det://签到详情
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMANALYZE);
                break;
            case R.id.tv_add_analyze://客户详情
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERANALYZE);
                break;
            case R.id.tv_day_analyze://日报详情
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.DIARYREPORTDET);
                break;
            case R.id.tv_profits_det://全部销售利润
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PROFITS_REPORTS);
                break;
            case R.id.tv_order_analyze://报表详情
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ORDERANALYZE);
                break;
            case R.id.tv_visit_analyze://拜访详情
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.VISITANALYZE);
                break;
        }
    }

    /**
     * 首页
     */
    private void report() {
        // Loads the home report, then fills the attendance, profit, visit, customer and sales
        // sections in that order. The loading layout is hidden only after all of them are set.
        ReportApi.getInstance().reportHomePage(actContext, new NetListener<ReportHomeModel>() {
            @Override
            public void onSuccess(final ReportHomeModel simpleResp) {
                tvSumClock.setText("今日已签到" + simpleResp.attendance_report.attendance_num + "/" + simpleResp.attendance_report.total_num + "人");
                tvLate.setText(simpleResp.attendance_report.late.length + "人");
                tvLeaveEaryly.setText(simpleResp.attendance_report.leave_early.length + "人");
                tvNoClock.setText(simpleResp.attendance_report.n_clock.length + "人");
                tvYesClock.setText(simpleResp.attendance_report.y_clock.length + "人");
                tvTake.setText(simpleResp.attendance_report.take.length + "人");

                // Every attendance bar shares total_num as its maximum, so each bar shows its
                // count as a share of all staff; for example 3 late out of 20 fills 15 percent.
                pbLate.setMax(simpleResp.attendance_report.total_num);
                pbLeaveEaryly.setMax(simpleResp.attendance_report.total_num);
                pbNoClock.setMax(simpleResp.attendance_report.total_num);
                pbYesClock.setMax(simpleResp.attendance_report.total_num);
                pbTake.setMax(simpleResp.attendance_report.total_num);

                pbLate.setProgress(simpleResp.attendance_report.late.length);
                pbLeaveEaryly.setProgress(simpleResp.attendance_report.leave_early.length);
                pbNoClock.setProgress(simpleResp.attendance_report.n_clock.length);
                pbYesClock.setProgress(simpleResp.attendance_report.y_clock.length);
                pbTake.setProgress(simpleResp.attendance_report.take.length);
                // Profit figures are updated only when the response carries them; otherwise the
                // views keep whatever they showed before.
                if (simpleResp.sellProfit != null) {
                    setProfits(simpleResp.sellProfit.income, simpleResp.sellProfit.cost, simpleResp.sellProfit.totalMoney, simpleResp.sellProfit.discountMoney);
                }
                tvReportDay.setText("今日出访人数：" + simpleResp.visit_report.j_total + "人");
                tvReportSum.setText("今日拜访次数：" + simpleResp.visit_report.total + "次");
                // The bar chart is filled only when the visit section survived the permission
                // check. Posting defers setData to a later turn of the main thread, after the
                // chart is made visible below.
                if (llVisit.getVisibility() == View.VISIBLE) {
                    chartVisit.post(new Runnable() {
                        @Override
                        public void run() {
                            // An in-place bubble sort orders visitors by num, smallest first, by
                            // swapping the num and nick_name fields rather than list elements. For
                            // example, nums 3, 1, 2 end as 1, 2, 3, with their names moved along.
                            // A non-numeric num makes parseInt throw.
                            List<ReportHomeModel.VisitReport.VisitList> dataSets = simpleResp.visit_report.visit_list;
                            // 按拜访次数升序冒泡排序
                            for (int i = 0; i < dataSets.size(); i++) {
                                for (int j = 0; j < dataSets.size() - 1 - i; j++) {
                                    if (Integer.parseInt(dataSets.get(j).num) > Integer.parseInt(dataSets.get(j + 1).num)) {
                                        String num = dataSets.get(j).num;
                                        String nickName = dataSets.get(j).nick_name;

                                        dataSets.get(j).num = dataSets.get(j + 1).num;
                                        dataSets.get(j).nick_name = dataSets.get(j + 1).nick_name;

                                        dataSets.get(j + 1).num = num;
                                        dataSets.get(j + 1).nick_name = nickName;
                                    }
                                }
                            }
                            // Bars appear in the sorted order because generateVisitData keeps list
                            // order.
                            chartVisit.setData(generateVisitData(dataSets), true);
                        }
                    });
                    chartVisit.setVisibility(View.VISIBLE);
                }
                ivChartVisit.setVisibility(View.GONE);

                tvCustomerDay.setText("今日新增客户：" + simpleResp.customer_report.new_total + "个");
                tvCustomerSum.setText("总客户数：" + simpleResp.customer_report.total + "个");
                // Like the visit chart, this is drawn only when the customer section is visible,
                // and it is deferred by post.
                if (mLayoutAdd.getVisibility() == View.VISIBLE) {
                    chartCustomer.post(new Runnable() {
                        @Override
                        public void run() {
                            chartCustomer.setData(generateCustomerData(simpleResp.customer_report.customer_report_px), true);
                        }
                    });
                    chartCustomer.setVisibility(View.VISIBLE);
                }
                ivChartCustomer.setVisibility(View.GONE);

                tvJTotal.setText("今日订单金额：" + simpleResp.sales_report.j_total + "元");
                // Monthly totals are summed from the daily sales entries. The amount is a float,
                // so two days of 12.5 and 7.5 print as "20.0元".
                float sum_order_amount = 0;
                int sum_order_num = 0;
                for (int i = 0; i < simpleResp.sales_report.sales_list.size(); i++) {
                    sum_order_amount += Float.valueOf(simpleResp.sales_report.sales_list.get(i).order_amount);
                    sum_order_num += Integer.valueOf(simpleResp.sales_report.sales_list.get(i).order_num);
                }
                tvOrderNum.setText("订单数量：" + sum_order_num + "笔");
                tvOrderSum.setText("订单金额：" + sum_order_amount + "元");
                // The month shown comes from the device date, not from the response.
                tvOrderMonth.setText("销售报表（" + (DateUtil.getInstance().getMonth() + 1) + "月份）");
                generateData(simpleResp.sales_report.sales_list);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

            }

            @Override
            public void onFaild(String err) {
                // Each failure installs a new click listener that reruns the whole report()
                // request.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report();
                    }
                });
            }
        }, false);
    }

    /**
     * 初始化销售图表数据
     */
    private void generateData(List<ReportHomeModel.SalesReport.SalesList> datas) {
        // Each sales entry becomes one point whose x index is its list position, paired with a
        // label at the same index in strings, so labels and points stay aligned.
        ArrayList<Entry> entries = new ArrayList<Entry>();
        String[] strings = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            ReportHomeModel.SalesReport.SalesList sales = datas.get(i);
            // The label keeps the days text after its first five characters; a days value shorter
            // than five characters makes substring throw.
            strings[i] = sales.days.substring(5, sales.days.length());
            entries.add(new Entry(Float.valueOf(sales.order_amount), i)); //初始化数据
        }
        LineDataSet dataset = new LineDataSet(entries, "金额(元)"); //初始化 第1层
        dataset.setLineWidth(1f);                      // 线厚度
        dataset.setCircleRadius(4f);                     // 小圆圈半径
        dataset.setDrawFilled(true);
        dataset.setCircleColorHole(getResources().getColor(R.color.font_orange));
        dataset.setCircleColor(getResources().getColor(R.color.font_orange));
        dataset.setDrawValues(false);
        dataset.setFillColor(getResources().getColor(R.color.font_orange));       // 填充颜色
        dataset.setColor(getResources().getColor(R.color.font_orange));
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();             // 数据集合 第2层
        dataSets.add(dataset);
        // One line data set is wrapped with the x labels; the chart is redrawn by the animation
        // that follows.
        LineData data = new LineData(strings, dataSets);            // 最终数据 第 3层
        lineChartView.setData(data);
        // Animates the line drawing along X over 750 milliseconds.
        lineChartView.animateX(750);                    //显示动画
    }

    /**
     * 日报提交统计
     *
     * @param type
     */
    private void diaryReport(int type) {
        // Fills the submitted and not-submitted counts for the requested type; a failure leaves
        // the previous values on screen.
        ReportApi.getInstance().diaryReport(actContext, type, new NetListener<DiaryReportModel>() {
            @Override
            public void onSuccess(DiaryReportModel simpleResp) {
                tvDiaryYes.setText("已交：" + simpleResp.y_j);
                tvDiaryNo.setText("未交：" + simpleResp.n_j);

                // The ring's maximum is submitted plus not submitted, so 6 submitted and 4 missing
                // fill 6 of 10. With both at zero the maximum is 0.
                roundProgressBar.setMax(simpleResp.y_j + simpleResp.n_j);
                roundProgressBar.setProgress(simpleResp.y_j);
            }

            @Override
            public void onFaild(String err) {

            }
        }, false);
    }

    /**
     * 拜访 柱形图数据
     */
    private BarEntity[] generateVisitData(List<ReportHomeModel.VisitReport.VisitList> datas) {
        // Builds one bar per visitor in list order, labelled by nick_name with the parsed num as
        // height; an empty list yields an empty array.
        BarEntity[] barDatas = new BarEntity[datas.size()];
        for (int i = 0; i < barDatas.length; i++) {
            ReportHomeModel.VisitReport.VisitList visitList = datas.get(i);
            int data = Integer.valueOf(visitList.num);
            barDatas[i] = new BarEntity(visitList.nick_name, data);
        }
        return barDatas;
    }


    /**
     * 新增客户 柱形图数据
     */
    private BarEntity[] generateCustomerData(List<ReportHomeModel.CustomerReport.CustomerReportPx> datas) {
        // Builds one bar per customer entry in list order, labelled by nick_name with the parsed
        // count as height.
        BarEntity[] barDatas = new BarEntity[datas.size()];
        for (int i = 0; i < barDatas.length; i++) {
            ReportHomeModel.CustomerReport.CustomerReportPx customerReportPx = datas.get(i);
            int data = Integer.valueOf(customerReportPx.count);
            barDatas[i] = new BarEntity(customerReportPx.nick_name, data);
        }
        return barDatas;
    }

    /**
     * 设置商品销售利润
     * <p/>
     * incomeMoney  总收入金额
     * costMoney    总销售成本金额
     * totalMoney   总销售金额
     * discountMoney总优惠金额
     *
     * @param incomeMoney
     * @param costMoney
     * @param totalMoney
     * @param discountMoney
     */
    private void setProfits(String incomeMoney, String costMoney, String totalMoney, String discountMoney) {


        // TextUtils.isEmpty is true for both null and "", so missing amounts become "0.00" and
        // parseFloat below never sees an empty value.
        if (TextUtils.isEmpty(incomeMoney)) {
            incomeMoney = "0.00";
        }
        if (TextUtils.isEmpty(costMoney)) {
            costMoney = "0.00";
        }
        if (TextUtils.isEmpty(discountMoney)) {
            discountMoney = "0.00";
        }
        if (TextUtils.isEmpty(totalMoney)) {
            totalMoney = "0.00";
        }

        mTvInPrice.setText(StringUtils.formatFloatNumber(Float.parseFloat(incomeMoney)));
        mTvSaleCost.setText(StringUtils.formatFloatNumber(Float.parseFloat(costMoney)));
        // Profit is income minus cost, so income 200 and cost 150 show 50 in formatDouble1's
        // format.
        mTvProfitsAmount.setText(StringUtils.formatDouble1(Float.parseFloat(incomeMoney) - Float.parseFloat(costMoney)));
        mTvAllAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(totalMoney)));
        mTvCheapAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(discountMoney)));

        // Profit rate is (income - cost) / income in float, e.g. income 200 and cost 150 give
        // 0.25, so 25.0 is formatted below. With income 0 the rate is shown as 0 instead of
        // dividing.
        float percent = Float.parseFloat(incomeMoney) == 0 ? 0 : (Float.parseFloat(incomeMoney) - Float.parseFloat(costMoney)) / Float.parseFloat(incomeMoney);
        mTvProfitsPercent.setText(StringUtils.formatDouble1(percent * 100) + "%");

    }

    /**
     * 销售利润看板数据
     *
     * @param begin
     */
    private void sellProfit(final String begin) {

        // begin is passed as both start and end of the range, so only that single day's profits
        // are requested.
        ReportApi.getInstance().sellProfit(getActivity(), begin, begin, 0, new NetListener<SellProfitsModel>() {
            @Override
            public void onSuccess(SellProfitsModel simpleResp) {

                // The same zero-filling as in setProfits is written back into the response object
                // before any parsing.
                if (TextUtils.isEmpty(simpleResp.getIncome())) {
                    simpleResp.setIncome("0.00");
                }
                if (TextUtils.isEmpty(simpleResp.getCost())) {
                    simpleResp.setCost("0.00");
                }
                if (TextUtils.isEmpty(simpleResp.getDiscountMoney())) {
                    simpleResp.setDiscountMoney("0.00");
                }
                if (TextUtils.isEmpty(simpleResp.getTotalMoney())) {
                    simpleResp.setTotalMoney("0.00");
                }

                // These writes replace the profit figures first set by setProfits from the home
                // report.
                mTvInPrice.setText(StringUtils.formatFloatNumber(Float.parseFloat(simpleResp.getIncome())));
                mTvSaleCost.setText(StringUtils.formatFloatNumber(Float.parseFloat(simpleResp.getCost())));
                mTvProfitsAmount.setText(StringUtils.formatDouble1(Float.parseFloat(simpleResp.getIncome()) - Float.parseFloat(simpleResp.getCost())));
                mTvAllAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(simpleResp.getTotalMoney())));
                mTvCheapAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(simpleResp.getDiscountMoney())));

                // Same rate as in setProfits, e.g. income 80 and cost 60 give 0.25, so 25.0 is
                // formatted. An income of 0 gives a rate of 0.
                float percent = Float.parseFloat(simpleResp.getIncome()) == 0 ? 0 : (Float.parseFloat(simpleResp.getIncome()) - Float.parseFloat(simpleResp.getCost())) / Float.parseFloat(simpleResp.getIncome());
                mTvProfitsPercent.setText(StringUtils.formatDouble1(percent * 100) + "%");
            }

            @Override
            public void onFaild(String err) {
            }
        }, true);
    }

}
