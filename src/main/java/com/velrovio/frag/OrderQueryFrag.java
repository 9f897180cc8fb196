/*
 * Lets the user set order-list filters and sends them out as an OrderQueryEvent on EventBus. The
 * date fields start at today, and the day, week and month radio buttons rewrite both dates
 * together. Each selection row either opens a local ActionSheet or starts another screen; screens
 * send their choice back as an event, which the matching onEventMainThread handler stores in a
 * field and shows in a TextView. The fragment registers on EventBus in initIntentData and
 * unregisters in onDestroy, so picker results arrive only between those calls. Confirm posts the
 * stored ids with code 0, cancel posts them with code 1, and reset restores every default.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.ClearingFormEvent;
import com.velrovio.event.OfficeEvent;
import com.velrovio.event.OrderQueryEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 订单筛选界面
 */
public class OrderQueryFrag extends SupportFragment {

    @BindView(id = R.id.tv_order_query_order_state, click = false)
    private TextView tvOrderState;
    @BindView(id = R.id.tv_order_query_see_people, click = false)
    private TextView tvSeePeople;
    @BindView(id = R.id.tv_order_query_start_date, click = false)
    private TextView tvStartDate;
    @BindView(id = R.id.tv_order_query_over_date, click = false)
    private TextView tvOverDate;
    @BindView(id = R.id.tv_order_query_see_customer, click = false)
    private TextView tvSeeCustomer;
    @BindView(id = R.id.tv_order_query_order_clearingform, click = false)
    private TextView tvClearingForm;
    @BindView(id = R.id.tv_order_query_order_department, click = false)
    private TextView tvDepartment;
    @BindView(id = R.id.ll_order_query_see_people, click = true)
    private LinearLayout llSeePeople;
    @BindView(id = R.id.ll_order_query_order_state, click = true)
    private LinearLayout llOrderState;
    @BindView(id = R.id.ll_order_query_see_customer, click = true)
    private LinearLayout llSeeCustomer;
    @BindView(id = R.id.ll_order_query_start_date, click = true)
    private LinearLayout llStartDate;
    @BindView(id = R.id.ll_order_query_over_date, click = true)
    private LinearLayout llOverDate;
    @BindView(id = R.id.ll_order_query_order_clearingform, click = true)
    private LinearLayout llClearingForm;
    @BindView(id = R.id.ll_order_query_order_department, click = true)
    private LinearLayout llDepartment;
    @BindView(id = R.id.ll_order_query_order_warehouse, click = true)
    private LinearLayout llWarehouse;
    @BindView(id = R.id.tv_order_query_order_warehouse)
    private TextView tvWarehouse;
    @BindView(id = R.id.ll_order_query_order_warehouse_exit, click = true)
    private LinearLayout llWarehouseExit;
    @BindView(id = R.id.tv_order_query_order_warehouse_exit)
    private TextView tvWarehouseExit;
    @BindView(id = R.id.ll_order_query_order_type, click = true)
    private LinearLayout ll_order_query_order_type;
    @BindView(id = R.id.tv_order_query_order_type)
    private TextView tv_order_query_order_type;

    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.titlebar_text_title, click = false)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.tv_reset, click = true)
    private TextView tvReset;

    @BindView(id = R.id.rg_order_query, click = false)
    private RadioGroup radioGroup;


    /**
     * Stays -1 until a state is picked and after reset; the state sheet maps its five entries to
     * 0, 1, 2, 4 and 5, so 3 is never set here.
     */
    private int orderState = -1;//订单状态
    /**
     * Warehouse ids are kept as the strings WareHouseEvent returns; "0" is the starting value and
     * the one reset restores.
     */
    private String outHouseId = "0"; //出货仓库
    private String outHouseIdExit = "0"; // 入货仓库
    /**
     * Holds the id string from Receiver_Event as received; reset puts it back to "0".
     */
    private String receiver = "0";//收货人

    /**
     * 0 is both the starting value and what the sheet's last entry ("全部") sets, so the two cannot
     * be told apart downstream.
     */
    private int sell_type = 0; //订单类型
    /**
     * Sent as a string in both events; 0 when no customer is chosen and none was given at
     * construction.
     */
    private int customerId;
    /**
     * Keeps the customer passed to the constructor so setup and reset can restore customerId to
     * it; it stays 0 when the no-argument constructor is used.
     */
    private int tempCustomerId;
    /**
     * Both ids stay 0 until ClearingFormEvent or OfficeEvent sets them, and reset returns them to
     * 0.
     */
    private int clearingformId;//财务
    private int office_id;//部门


    public OrderQueryFrag() {
        super();
    }

    /**
     * A nonzero id fixes the customer: initIntentData hides the customer row and copies the id
     * into tempCustomerId so reset keeps it.
     */
    public OrderQueryFrag(int customer_id) {
        super();
        this.customerId = customer_id;
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {

        // Inflated with a null root, so the layout's root LayoutParams are not applied against a
        // parent here.
        return View.inflate(getActivity(), R.layout.frag_order_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        // Needed before any picker returns, because the onEventMainThread handlers below are the
        // only way choices reach this fragment.
        EventBus.getDefault().register(this);
        // The confirm branch later parses these texts with the pattern yyyy-MM-dd EEEE, which is
        // the same pattern the radio and date-picker code writes.
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());

        tvOverDate.setText(DateUtil.getCurrentTimeWeek());

        // With a fixed customer the chooser row is hidden, so the user can only narrow by the
        // other filters.
        if (customerId != 0) {
            llSeeCustomer.setVisibility(View.GONE);
            tempCustomerId = customerId;
        } else {
            llSeeCustomer.setVisibility(View.VISIBLE);
        }

        // Fires only when the checked button changes; each branch overwrites both date texts, so
        // any custom dates picked before are lost.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The EEEE part appends the weekday name in the default locale, matching what the
                // confirm branch expects to parse.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar c = Calendar.getInstance();
                if (i == R.id.rb_day) {
                    tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                    tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                } else if (i == R.id.rb_week) { //求某一个日期的本周一
                    // Moves to Monday of the current week, set to start on Sunday; a Sunday first
                    // steps back a day so it stays in the week that ends on it.
                    c.setFirstDayOfWeek(Calendar.SUNDAY);
                    if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        c.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    // Example: on a Wednesday this moves back two days to that week's Monday; on a
                    // Sunday, the step back to Saturday makes it land on the Monday six days
                    // earlier instead of the following day.
                    c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    tvStartDate.setText(sdf.format(c.getTime()));
                    //求某一个日期的下周日
                    c.add(Calendar.WEEK_OF_MONTH, 1);
                    // After the one-week step, this Sunday is taken inside that Sunday-first
                    // week, six days after the Monday.
                    c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    tvOverDate.setText(sdf.format(c.getTime()));
                } else if (i == R.id.rb_month) {//求本月第一天和最后一天
                    // Setting day 1 first also means the later one-month add starts from the 1st,
                    // so it never clamps at the end of a shorter month.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    tvStartDate.setText(sdf.format(c.getTime()));

                    c.add(Calendar.MONTH, 1); //下个月
                    c.set(Calendar.DAY_OF_MONTH, 0); //0表示上一个月的最后一天
                    // Example: in a 30-day month, the 1st becomes the 1st of next month, and day 0
                    // rolls back to the 30th of the current month.
                    tvOverDate.setText(sdf.format(c.getTime()));


                }
            }

        });

        // Clears any previous customer choice and resets the ids at every setup, restoring a
        // constructor-given customer through tempCustomerId.
        tvSeeCustomer.setText("");
        customerId = tempCustomerId;
        receiver = "0";
        clearingformId = 0;
        office_id = 0;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initIntentData; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only views bound with click = true reach this switch.
        switch (v.getId()) {

            case R.id.ll_order_query_order_state:
                showPicActionSheet();
                break;

            case R.id.ll_order_query_see_customer:
                //选择客户
                Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
                intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent);
                break;


            case R.id.ll_order_query_see_people:
                //选择收货人
                Bundle bundle = new Bundle();
                // The selection comes back through Receiver_Event, which fills receiver and
                // tvSeePeople.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;

            case R.id.ll_order_query_start_date:
                // 0 writes the start date and 1 writes the end date.
                showDay(0);
                break;

            case R.id.ll_order_query_over_date:
                showDay(1);
                break;

            case R.id.ll_order_query_order_clearingform:
                //选择财务
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLEARINGFORM);
                break;
            case R.id.ll_order_query_order_department:
                //选择部门
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.OFFICELIST);
                break;

            case R.id.ll_order_query_order_warehouse:
                //出货仓库
                Bundle bundle1 = new Bundle();
                // The same warehouse page serves both rows; the action value (1 outbound, 2
                // inbound) comes back in WareHouseEvent and decides which field is filled.
                bundle1.putInt("action", 1);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE, bundle1);
                break;
            case R.id.ll_order_query_order_warehouse_exit:
                //入货仓库
                Bundle bundle2 = new Bundle();
                bundle2.putInt("action", 2);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE, bundle2);
                break;

            case R.id.ll_order_query_order_type:
                //类型
                showOrderStatusActionSheet();
                break;


            case R.id.titlebar_left_text:
                //取消
                EventBus.getDefault().post(new OrderQueryEvent(1, orderState, customerId + "",
                        receiver, tvStartDate.getText().toString(),
                        tvOverDate.getText().toString(), clearingformId, office_id, outHouseId, outHouseIdExit, sell_type));
                break;


            case R.id.titlebar_rigth_text:
                //确定
                String begindate = DateUtil.getStringToString(tvStartDate.getText()
                        .toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                String enddate = DateUtil.getStringToString(tvOverDate.getText()
                        .toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                System.out.println("1111");
                // Code 0 marks confirm; customerId becomes a string, so "0" is sent when no
                // customer is set.
                EventBus.getDefault().post(new OrderQueryEvent(0, orderState, customerId + "", receiver, begindate, enddate, clearingformId, office_id, outHouseId, outHouseIdExit, sell_type));
                break;

            case R.id.tv_reset:
                // Restores every filter to its setup value while keeping a constructor-given
                // customer.
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());

                tvSeeCustomer.setText("");
                customerId = tempCustomerId;
                receiver = "0";
                outHouseId = "0";
                outHouseIdExit = "0";
                sell_type = 0;
                tvWarehouseExit.setText("");
                tv_order_query_order_type.setText("");
                tvSeePeople.setText("");
                orderState = -1;
                clearingformId = 0;
                office_id = 0;
                tvWarehouse.setText("");
                tvClearingForm.setText("");
                tvOrderState.setText("");
                tvDepartment.setText("");
                // If another range button was checked, this fires the listener, which writes today
                // into both dates again.
                radioGroup.check(R.id.rb_day);
                break;


            default:
                break;
        }
    }

    /**
     * 显示自定义ActionSheet，选择订单状态
     */
    private void showPicActionSheet() {
        // The theme is set on the host activity, so it stays in effect there after the sheet
        // closes.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(),
                getActivity().getSupportFragmentManager()).setCancelButtonTitle(
                "取消").setOtherButtonTitles("待审批", "待发货", "已发货", "未通过", "已作废")
                .setCancelableOnTouchOutside(true).setListener(
                new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        // Index follows button order, excluding the cancel button; other indices
                        // leave the current state as it was.
                        switch (index) {

                            case 0:
                                orderState = 0;
                                tvOrderState.setText("待审批");
                                break;
                            case 1:
                                orderState = 1;
                                tvOrderState.setText("待发货");
                                break;
                            case 2:
                                orderState = 2;
                                tvOrderState.setText("已发货");
                                break;
                            case 3:
                                orderState = 4;
                                tvOrderState.setText("未通过");
                                break;

                            case 4:
                                orderState = 5;
                                tvOrderState.setText("已作废");
                                break;
                            default:
                                break;
                        }

                    }

                    // Dismissing does nothing, so cancelling keeps the previous choice.
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    /**
     * 显示自定义ActionSheet，订单类型
     */
    private void showOrderStatusActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(),
                getActivity().getSupportFragmentManager()).setCancelButtonTitle(
                "取消").setOtherButtonTitles("售", "赠", "换", "退", "兑", "全部")
                .setCancelableOnTouchOutside(true).setListener(
                new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        // Indexes 0–4 map to types 1–5; index 5 maps to 0, the same value reset
                        // uses.
                        switch (index) {
                            case 0:
                                sell_type = 1;
                                tv_order_query_order_type.setText("售");
                                break;
                            case 1:
                                sell_type = 2;
                                tv_order_query_order_type.setText("赠");
                                break;
                            case 2:
                                sell_type = 3;
                                tv_order_query_order_type.setText("换");
                                break;
                            case 3:
                                sell_type = 4;
                                tv_order_query_order_type.setText("退");
                                break;

                            case 4:
                                sell_type = 5;
                                tv_order_query_order_type.setText("兑");
                                break;

                            case 5:
                                sell_type = 0;
                                tv_order_query_order_type.setText("全部");
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }


    /**
     * 选择客户事件
     */
    public void onEventMainThread(C_ChooseEvent event) {
        // Any C_ChooseEvent posted while registered replaces customerId, even one fixed by the
        // constructor.
        tvSeeCustomer.setText(event.getName());
        customerId = event.getcId();

    }

    /**
     * 收货人
     */
    public void onEventMainThread(Receiver_Event event) {
        // The id string is stored as received and sent unchanged in the query event.
        receiver = event.getReceiverIds();
        tvSeePeople.setText(event.getReceiverNames());
    }

    /**
     * 使用财务
     */
    public void onEventMainThread(ClearingFormEvent event) {
        // Both the id and its display name come from the page started by the clearing-form row.
        clearingformId = event.getId();
        tvClearingForm.setText(event.getName());
    }

    /**
     * 使用部门
     */
    public void onEventMainThread(OfficeEvent event) {
        // Fills the department filter from the page started by the department row.
        office_id = event.getOfficeid();
        tvDepartment.setText(event.getOfficename());
    }

    /**
     * 选择仓库
     */
    public void onEventMainThread(WareHouseEvent event) {
        // The action echoes the bundle value sent when the page opened; values other than 1 and 2
        // are ignored.
        if (event.action == 1) {
            //出货仓库
            outHouseId = event.getId();
            tvWarehouse.setText(event.getName());
        } else if (event.action == 2) {
            //入货仓库
            outHouseIdExit = event.getId();
            tvWarehouseExit.setText(event.getName());
        }


    }


    /**
     * 展示时间选择控件
     *
     * @param type 开始时间--0
     *             结束时间--1
     */
    private void showDay(final int type) {
        // Only supplies the dialog's starting year, month and day, which are today's.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog c = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year,
                                  int month, int day) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                // The calendar starts at now and only year, month and day are replaced; the time
                // of day does not appear in the formatted text.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                // The month is zero-based, matching the Calendar.MONTH value handed to the dialog.
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                // Any type other than 0 writes the end date.
                if (type == 0) {
                    tvStartDate.setText(sdf.format(c.getTime()));
                } else {
                    tvOverDate.setText(sdf.format(c.getTime()));
                }


            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        // Years run from 1970 to the current year, so no later year can be picked.
        c.setYearRange(1970, calendar.get(Calendar.YEAR));
        c.setCloseOnSingleTapDay(false);
        // The dialog is shown through this fragment's manager under the tag "datepicker".
        c.show(getFragmentManager(), "datepicker");
    }


}
