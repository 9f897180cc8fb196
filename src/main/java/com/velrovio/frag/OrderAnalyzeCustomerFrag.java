/*
 * Loads and shows a customer sales analysis for a date range: the total amount, the order count,
 * and three bar charts with matching lists grouped by area, by customer and by customer type. The
 * two date text views hold the query range, so every path that changes them ends in
 * salesReportByCustomer. Those paths are the preset radio buttons, the date picker opened from the
 * begin and end rows, and the fetchData override. A successful response fills the labels, posts
 * chart data to each chart view, and creates each list adapter once before refreshing it through
 * setList. The three header rows show or hide their chart section.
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
import com.velrovio.adp.OrderAnalyzeCustomerAreaAdp;
import com.velrovio.adp.OrderAnalyzeCustomerOrderAdp;
import com.velrovio.adp.OrderAnalyzeCustomerTypeAdp;
import com.velrovio.model.OrderAnalyzeCustomerModel;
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

public class OrderAnalyzeCustomerFrag extends LazyFrag{

    @BindView(id = R.id.tv_customer_analyze_amount)
    private TextView tvAmount;
    @BindView(id = R.id.tv_customer_analyze_num)
    private TextView tvNum;
    @BindView(id = R.id.tv_customer_analyze_begin_time)
    private TextView tvBeginTime;
    @BindView(id = R.id.tv_customer_analyze_end_time)
    private TextView tvEndTime;
    @BindView(id = R.id.rg_customer_analyze)
    private RadioGroup radioGroup;
    @BindView(id = R.id.lv_area)
    private MyFullListView lvArea;
    @BindView(id = R.id.lv_customer_order)
    private MyFullListView lvOrder;
    @BindView(id = R.id.lv_type)
    private MyFullListView lvType;
    /**
     * The click flag sends taps on this row, and on the other rows marked the same way, to
     * widgetClick, which switches on their ids.
     */
    @BindView(click = true,id = R.id.ll_begin_time)
    private LinearLayout llBeginTime;
    @BindView(click = true,id = R.id.ll_end_time)
    private LinearLayout llEndTime;
    @BindView(id = R.id.lv_customer_analyze)
    private MyFullListView listView;

    @BindView(id = R.id.chart_area)
    private VerHistogramView chartArea;
    @BindView(id = R.id.chart_order)
    private VerHistogramView chartOrder;
    @BindView(id = R.id.chart_type)
    private VerHistogramView chartType;
    @BindView(click = true,id = R.id.ll_customer_area)
    private LinearLayout llArea;
    @BindView(click = true,id = R.id.ll_customer_order)
    private LinearLayout llOrder;
    @BindView(click = true,id = R.id.ll_customer_type)
    private LinearLayout llType;
    @BindView(id = R.id.tv_customer_area)
    private TextView tvArea;
    @BindView(id = R.id.tv_customer_order)
    private TextView tvOrder;
    @BindView(id = R.id.tv_customer_type)
    private TextView tvType;
    @BindView(id = R.id.iv_chart_area)
    private ImageView ivChartArea;
    @BindView(id = R.id.iv_chart_order)
    private ImageView ivChartOrder;
    @BindView(id = R.id.iv_chart_type)
    private ImageView ivChartType;
    @BindView(id = R.id.ll_chart_area)
    private LinearLayout llChartArea;
    @BindView(id = R.id.ll_chart_order)
    private LinearLayout llChartOrder;
    @BindView(id = R.id.ll_chart_type)
    private LinearLayout llChartType;
    /**
     * Holds "start" or "end". showDay stores it before opening the picker, and the picker's
     * listener reads it later to decide which date field receives the chosen day.
     */
    private String timeTypes;
    /**
     * The three adapters stay null until the first successful response creates them. Later
     * responses and failures only swap their lists, and the failure path checks for null first.
     */
    private OrderAnalyzeCustomerAreaAdp areaAdp;
    private OrderAnalyzeCustomerTypeAdp typeAdp;
    private OrderAnalyzeCustomerOrderAdp orderAdp;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(),R.layout.frag_order_analyze_customer,null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Each header starts with the collapse arrow and text. widgetClick later chooses the label
        // from the chart container's visibility, not from this text.
        tvArea.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvArea.setText(R.string.retraction);
        tvOrder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvOrder.setText(R.string.retraction);
        tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
        tvType.setText(R.string.retraction);

        // This date is captured once, when initIntentData runs. The "day" button below reads the
        // clock again.
        final String day = DateUtil.getDateTo3String(System.currentTimeMillis());
        // Both fields start at today's date. salesReportByCustomer sends their text as the range,
        // and showDay parses the same text, so it must stay in year-month-day form joined by '-'.
        tvBeginTime.setText(day);
        System.out.println("initData");
        tvEndTime.setText(day);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                System.out.println("onCheckedChanged   checkedId = " + checkedId);
                radioGroup.check(checkedId);
                // Each preset writes both fields before the request below reads them. An id not
                // listed here leaves the fields as they are but still triggers a request.
                switch (checkedId){
                    case R.id.rb_month:

                        tvBeginTime.setText(DateUtil.getMonthOne());
                        tvEndTime.setText(DateUtil.getMonthLast());
                        break;
                    case R.id.rb_week:
                        tvBeginTime.setText(DateUtil.getWeekFirst());
                        tvEndTime.setText(DateUtil.getWeekLast());
                        break;
                    case R.id.rb_pre_day:
                        tvBeginTime.setText(DateUtil.getYesterday());
                        tvEndTime.setText(DateUtil.getYesterday());
                        break;
                    case R.id.rb_pre_month:
                        tvBeginTime.setText(DateUtil.getPreMonthFirst());
                        tvEndTime.setText(DateUtil.getPreMonthLast());
                        break;
                    case R.id.rb_pre_week:
                        tvBeginTime.setText(DateUtil.getPreWeekFirst());
                        tvEndTime.setText(DateUtil.getPreWeekLast());
                        break;
                    case R.id.rb_day:
                        // The clock is read at tap time, so after midnight this gives the new day
                        // rather than the value captured when the fragment was set up.
                        String today = DateUtil.getDateTo3String(System.currentTimeMillis());
                        tvBeginTime.setText(today);
                        tvEndTime.setText(today);
                        break;
                }
                // Runs after the switch for every checked change, using whatever the two fields
                // now hold.
                salesReportByCustomer();

            }
        });

    }

    @Override
    public void fetchData() {
        // Requests the report for the range currently shown in the two date fields.
        salesReportByCustomer();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // The begin and end rows open the date picker for their field. The three header rows each
        // toggle one chart section.
        switch (v.getId()){
            case R.id.ll_begin_time:
                showDay("start");
                break;
            case R.id.ll_end_time:
                showDay("end");
                break;
            case R.id.ll_customer_area:
                // Visibility decides the direction. A visible section is hidden and its header
                // switches to the down arrow and the unfold text. A hidden one is shown again with
                // the up arrow and the collapse text.
                if(llChartArea.getVisibility()==View.VISIBLE){
                    llChartArea.setVisibility(View.GONE);
                    tvArea.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvArea.setText(R.string.unfold);
                }else{
                    tvArea.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvArea.setText(R.string.retraction);
                    llChartArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_customer_order:
                if(llChartOrder.getVisibility()==View.VISIBLE){
                    llChartOrder.setVisibility(View.GONE);
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvOrder.setText(R.string.unfold);
                }else{
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvOrder.setText(R.string.retraction);
                    llChartOrder.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_customer_type:
                if(llChartType.getVisibility()==View.VISIBLE){
                    llChartType.setVisibility(View.GONE);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_bottom), null, null, null);
                    tvType.setText(R.string.unfold);
                }else{
                    tvType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_top), null, null, null);
                    tvType.setText(R.string.retraction);
                    llChartType.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * 选择日期
     */
    private void showDay(String types){
        // Stored in a field because the picker's listener runs after this method has returned.
        timeTypes = types;
        TextView textView = null;
        if(types.equals("start")){
            textView = tvBeginTime;
        }else{
            textView = tvEndTime;
        }
        // The field text seeds the picker. For example, "2021-3-7" splits into 2021, 3 and 7, and
        // the month is passed as 2 because the picker counts months from zero. Text that does not
        // split into three numeric parts makes parseInt or the array index throw.
        String date = textView.getText().toString();
        String dates[] = date.split("-");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]);
        int day = Integer.parseInt(dates[2]);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int i, int i2, int i3) {
                // The listener adds 1 back to the zero-based month and writes the date without
                // zero padding, for example 2021-3-9. parseInt reads padded and unpadded parts
                // alike, so the next showDay still works.
                System.out.println(i+"-"+(i2+1)+"-"+i3);
                if(timeTypes.equals("start")){
                    tvBeginTime.setText(i+"-"+(i2+1)+"-"+i3);
                }else {
                    tvEndTime.setText(i+"-"+(i2+1)+"-"+i3);
                }
                salesReportByCustomer();
            }
        },year,month-1,day,true);
        // The latest year offered is the current year, or the year shown in the field if that is later.
        datePickerDialog.setYearRange(1970,Math.max(Calendar.getInstance().get(Calendar.YEAR),year));
        // With this set to false, tapping a day does not close the dialog by itself.
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(),"datepicker");
    }

    /**
     * 获取网络数据
     */
    private void salesReportByCustomer(){
        System.out.println("salesReportByCustomer.beginTime = " + tvBeginTime.getText().toString());
        // The range comes straight from the two text views, so whatever they display at call time
        // is what gets requested.
        ReportApi.getInstance().salesReportByCustomer(getActivity(), tvBeginTime.getText().toString(), tvEndTime.getText().toString(), new NetListener<OrderAnalyzeCustomerModel>() {
            @Override
            public void onSuccess(final OrderAnalyzeCustomerModel response) {
                tvAmount.setText(""+response.total);
                tvNum.setText(""+response.order_num);
                // Each of the three sections follows the same rule. A non-empty list shows the
                // chart and hides the placeholder image. An empty list hides the chart and shows
                // the image instead.
                if(response.customer_area_list.size()>0){
                    // post queues the chart update on the view's message queue, so setData and the
                    // in-place reverse run after the rest of onSuccess has finished. The reverse
                    // flips the response order, so the last item becomes the first bar.
                    chartArea.post(new Runnable() {
                        @Override
                        public void run() {
                            Collections.reverse(response.customer_area_list);// 倒序排列集合
                            chartArea.setData(setAreaData(response.customer_area_list),false);
                        }
                    });
                    chartArea.setVisibility(View.VISIBLE);
                    ivChartArea.setVisibility(View.GONE);
                }else{
                    chartArea.setVisibility(View.GONE);
                    ivChartArea.setVisibility(View.VISIBLE);
                }
                if(response.customer_order_list.size()>0){
                    chartOrder.post(new Runnable() {
                        @Override
                        public void run() {
                            Collections.reverse(response.customer_order_list);// 倒序排列集合
                            chartOrder.setData(setOrderData(response.customer_order_list),false);
                        }
                    });

                    chartOrder.setVisibility(View.VISIBLE);
                    ivChartOrder.setVisibility(View.GONE);
                }else{
                    chartOrder.setVisibility(View.GONE);
                    ivChartOrder.setVisibility(View.VISIBLE);
                }
                if(response.customer_type_list.size()>0){
                    chartType.post(new Runnable() {
                        @Override
                        public void run() {
                            Collections.reverse(response.customer_type_list);// 倒序排列集合
                            chartType.setData(setTypeData(response.customer_type_list),false);
                        }
                    });
                    chartType.setVisibility(View.VISIBLE);
                    ivChartType.setVisibility(View.GONE);
                }else{
                    chartType.setVisibility(View.GONE);
                    ivChartType.setVisibility(View.VISIBLE);
                }
                // Each adapter is created and attached on the first success only. Later responses
                // hand it the new list through setList, so the list view keeps the same adapter.
                if(areaAdp==null){
                    areaAdp = new OrderAnalyzeCustomerAreaAdp(getActivity(),response.customer_area_list);
                    lvArea.setAdapter(areaAdp);
                }else{
                    areaAdp.setList(response.customer_area_list);
                }
                if(typeAdp==null){
                    typeAdp = new OrderAnalyzeCustomerTypeAdp(getActivity(),response.customer_type_list);
                    lvType.setAdapter(typeAdp);
                }else{
                    typeAdp.setList(response.customer_type_list);
                }
                if(orderAdp==null){
                    orderAdp = new OrderAnalyzeCustomerOrderAdp(getActivity(),response.customer_order_list);
                    lvOrder.setAdapter(orderAdp);
                }else{
                    orderAdp.setList(response.customer_order_list);
                }
            }

            @Override
            public void onFaild(String error) {
                // The previous range's figures no longer match the dates shown, so clear them.
                tvAmount.setText("");
                tvNum.setText("");
                chartArea.setVisibility(View.GONE);
                ivChartArea.setVisibility(View.VISIBLE);
                chartOrder.setVisibility(View.GONE);
                ivChartOrder.setVisibility(View.VISIBLE);
                chartType.setVisibility(View.GONE);
                ivChartType.setVisibility(View.VISIBLE);
                // A failure before any success leaves the adapters null, so there is nothing to
                // clear.
                if(areaAdp!=null){
                    areaAdp.setList(new ArrayList<OrderAnalyzeCustomerModel.AreaList>());
                }
                if(typeAdp!=null){
                    typeAdp.setList(new ArrayList<OrderAnalyzeCustomerModel.TypeList>());
                }
                if(orderAdp!=null){
                    orderAdp.setList(new ArrayList<OrderAnalyzeCustomerModel.CustomerList>());
                }
            }
        },true);
    }

    /**
     * 设置订单柱状统计图图表数据
     */
    private  BarEntity[] setOrderData(List<OrderAnalyzeCustomerModel.CustomerList> customerList){
        // Builds one bar per item in list order, using the customer name as the label and the
        // order amount, converted with Float.valueOf, as the height. A list of three items gives
        // an array of three. An empty list would give an empty array, but the caller only runs
        // this for non-empty lists.
        int  length  = customerList.size();
        BarEntity[] datas = new BarEntity[length];
        for(int i=0;i<length;i++){
            OrderAnalyzeCustomerModel.CustomerList item = customerList.get(i);
            float amount = Float.valueOf(item.order_amount);
            datas[i]=new BarEntity(item.customer_name,amount);
        }
        return  datas;
    }
    /**
     * 设置区域柱状统计图图表数据
     */
    private  BarEntity[] setAreaData(List<OrderAnalyzeCustomerModel.AreaList> areaList){
        // Same conversion as setOrderData, with the area name as each bar's label.
        int  length  = areaList.size();
        BarEntity[] datas = new BarEntity[length];
        for(int i=0;i<length;i++){
            OrderAnalyzeCustomerModel.AreaList item = areaList.get(i);
            float amount = Float.valueOf(item.order_amount);
            datas[i]=new BarEntity(item.area_name,amount);
        }
        return  datas;
    }

    /**
     * 设置类型柱状统计图图表数据
     */
    private  BarEntity[] setTypeData(List<OrderAnalyzeCustomerModel.TypeList> typeList){
        // Same conversion as setOrderData, with the type name as each bar's label.
        int  length  = typeList.size();
        BarEntity[] datas = new BarEntity[length];
        for(int i=0;i<length;i++){
            OrderAnalyzeCustomerModel.TypeList item = typeList.get(i);
            float amount = Float.valueOf(item.order_amount);
            datas[i]=new BarEntity(item.type_name,amount);
        }
        return  datas;
    }

}
