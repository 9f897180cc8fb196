/*
 * Shows one month of daily sales. The month label and its previous/next arrows set a date range,
 * salesReportByDays fetches totals and per-day rows for that range, and the result fills two
 * totals, a line chart of each day's amount and a day list. initIntentData starts on the current
 * month (first day through today) and configures the chart once. fetchData and the arrow clicks
 * each request the current beginTime/endTime. Chart points and list rows are built from the same
 * response list in the same order, so a tapped point's x index is also the adapter position.
 * isNext keeps the next arrow inactive once the shown month reaches the current month.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.velrovio.R;
import com.velrovio.adp.OrderAnalyzeDayAdp;
import com.velrovio.model.OrderAnalyzeDayModel;
import com.velrovio.model.OrderAnalyzeDayModel.orderList;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.LargeValueFormatter;
import com.velrovio.view.MyFullListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class OrderAnalyzeDayFrag extends LazyFrag {

    private boolean                    isRequested = false;

    @BindView(click = true, id = R.id.iv_pre)
    private ImageView                  ivMonthPre;
    @BindView(click = true, id = R.id.iv_next)
    private ImageView                  ivMonthNext;
    @BindView(id = R.id.tv_order_analyze_day_order_amount)
    private TextView                   tvAmount;
    @BindView(id = R.id.tv_order_analyze_day_order_num)
    private TextView                   tvNum;
    @BindView(id = R.id.tv_month)
    private TextView                   tvMonth;
    @BindView(id = R.id.tv_order_info)
    private TextView                   tvOrderInfo;
    @BindView(id = R.id.lv_order_day)
    private MyFullListView             lvDay;
    @BindView(id = R.id.chart_order_day)
    private LineChart                  chartView;
    @BindView(id = R.id.iv_chart_order_day)
    private ImageView                  ivChartDay;

    /**
     * Request range as strings in yyyy-MM-dd form, the pattern the arrow handlers pass;
     * widgetClick keeps it in step with tvMonth.
     */
    private String                     beginTime;
    private String                     endTime;
    /**
     * Created by the first successful response and reused through setList afterwards; it stays
     * null until then, which is why onFaild checks it.
     */
    private OrderAnalyzeDayAdp         adp;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_order_analyze_day, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The first range runs from the first of this month to today rather than to month end.
        beginTime = DateUtil.getMonthOne();
        endTime = DateUtil.getCurrentDate();
        tvMonth.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM"));
        // Must come after the label is set, since isNext reads tvMonth to decide whether the next
        // arrow is live.
        isNext();
        chartView.setDescription("日期");
        // 是否绘制背景颜色
        chartView.setDrawGridBackground(false);
        // 禁止y轴 缩放
        chartView.setScaleYEnabled(false);
        chartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Month and day are read from the selected point's own date (yyyy-MM-dd), the day
                // list's row at the same index.
                String[] md = adp.getItem(e.getXIndex()).days.substring(5).split("-");
                // parseInt drops leading zeros, so a month part 03 and day part 07 give 3月7日. The
                // amount is the point's y value as stored by generateData.
                tvOrderInfo.setText((Integer.parseInt(md[0]) + "月" + Integer.parseInt(md[1]) + "日")
                        + " 净销售额：" + e.getVal() + "元");
            }

            @Override
            public void onNothingSelected() {

            }
        });

        XAxis xAxis = chartView.getXAxis();
        // 设置x轴显示在底部
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true); // 是否绘制坐标轴的线

        YAxis yAxis = chartView.getAxisLeft();
        // Five labels, not forced, so the chart may move them to rounder values.
        yAxis.setLabelCount(5, false);
        // 设置y轴上的值的单位
        yAxis.setValueFormatter(new LargeValueFormatter());
        // 坐标轴从0开始
        yAxis.setAxisMinValue(0);
        // 右侧不显示坐标
        chartView.getAxisRight().setEnabled(false);
        Legend l = chartView.getLegend();
        // 设置在左上角显示
        l.setPosition(LegendPosition.ABOVE_CHART_LEFT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    @Override
    public void fetchData() {
        salesReportByDays();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_pre:
                // Both ends of the range are computed from the label before it changes, with a -1
                // month offset, and only then does the label move back; setting the label first
                // would shift the range a second time.
                beginTime = DateUtil.getMonthOne(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                endTime = DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                tvMonth.setText(DateUtil.getPre(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM"));
                salesReportByDays();
                isNext();
                break;
            case R.id.iv_next:
                // Mirrors the previous-month case with a +1 offset, again reading the old label
                // before it is replaced.
                beginTime = DateUtil.getMonthOne(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                endTime = DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                // The new label is computed from the old one with offset 1 and output pattern
                // yyyy-MM.
                tvMonth.setText(DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM", 1));
                salesReportByDays();
                // Runs after the label update, so the arrow is disabled as soon as the shown month
                // reaches the current month.
                isNext();
                break;

            default:
                break;
        }
    }

    private void salesReportByDays() {
        ReportApi.getInstance().salesReportByDays(getActivity(), beginTime, endTime,
                new NetListener<OrderAnalyzeDayModel>() {

                    @Override
                    public void onSuccess(final OrderAnalyzeDayModel response) {
                        tvAmount.setText(response.total + "元");
                        tvNum.setText(response.order_num + "笔");
                        // An empty list hides the chart and shows the placeholder image; the chart
                        // keeps its previous data but stays hidden.
                        if (response.list.size() > 0) {
                            generateData(response.list);
                            chartView.setVisibility(View.VISIBLE);
                            ivChartDay.setVisibility(View.GONE);
                        } else {
                            chartView.setVisibility(View.GONE);
                            ivChartDay.setVisibility(View.VISIBLE);
                        }
                        // The list is refreshed even when it is empty, so rows from the previous
                        // month never remain.
                        if (adp == null) {
                            adp = new OrderAnalyzeDayAdp(getActivity(), response.list);
                            lvDay.setAdapter(adp);
                        } else {
                            adp.setList(response.list);
                        }
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // The previous month's figures no longer match the month label, so clear
                        // them.
                        tvAmount.setText("");
                        tvNum.setText("");
                        chartView.setVisibility(View.GONE);
                        ivChartDay.setVisibility(View.VISIBLE);
                        if (adp != null) {
                            adp.setList(new ArrayList<orderList>());
                        }
                    }
                }, true);
    }

    /**
     * Builds one point per day: x is the list position i, y is the day's order_amount, and each x
     * label is the text after the leading yyyy- (the MM-dd part). Using the position as the x
     * index is what lets onValueSelected look up the same row in the adapter.
     */
    private void generateData(List<orderList> list) {
        List<Entry> chartList = new ArrayList<Entry>();
        String[] dayList = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            orderList entry = list.get(i);
            dayList[i] = entry.days.substring(5, entry.days.length());
            chartList.add(new Entry(Float.valueOf(entry.order_amount), i));
        }

        LineDataSet lineDataSet;
        lineDataSet = new LineDataSet(chartList, "金额（元）");
        // 设置折线宽度
        lineDataSet.setLineWidth(1.0f);
        // 圆的大小
        lineDataSet.setCircleRadius(4f);
        // 是否填充区域
        lineDataSet.setDrawFilled(true);
        // 设置圈中心的圈颜色
        lineDataSet.setCircleColorHole(getResources().getColor(R.color.font_orange));
        lineDataSet.setCircleColor(getResources().getColor(R.color.font_orange));
        // 是否显示图表的值
        lineDataSet.setDrawValues(false);
        lineDataSet.setFillColor(getResources().getColor(R.color.font_orange));
        lineDataSet.setColor(getResources().getColor(R.color.font_orange));
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);
        // x轴显示的值
        LineData data = new LineData(dayList, dataSets);
        chartView.setData(data);
        // Replays the left-to-right animation over 750 ms on every load.
        chartView.animateX(750);
    }

    /**
     * Compares the shown month with the current month, both parsed from yyyy-MM so only year and
     * month count. At or past the current month, the next arrow gets the inactive image and its
     * listener is removed. Otherwise it is re-armed with this fragment as listener, so clicks
     * reach widgetClick.
     */
    private void isNext() {
        long currentMonth = DateUtil.getStringToDate(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM"),
                "yyyy-MM");
        long showMonth = DateUtil.getStringToDate(tvMonth.getText().toString(), "yyyy-MM");
        if (showMonth >= currentMonth) {
            ivMonthNext.setImageResource(R.drawable.iv_orange_right);
            ivMonthNext.setOnClickListener(null);
        } else {
            ivMonthNext.setImageResource(R.drawable.row_orange_right_select);
            ivMonthNext.setOnClickListener(this);
        }
    }
}
