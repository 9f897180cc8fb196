/*
 * Builds the filter panel for requisition queries: a date range, outbound and inbound warehouses,
 * handlers and an order state. Tapping the confirm text collects these into a Bundle and posts it
 * on EventBus. The date range can be set from the day, week or month radio group, or from a date
 * picker for each end. Warehouse and handler choices open separate pages through
 * SimpleBackActivity and return as EventBus events handled in the onEventMainThread methods. For
 * that reason the fragment registers in initIntentData and unregisters in onDestroy. Reset
 * restores each filter value and label to its starting state.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.AppConfig;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

public class RequistionQueryFrag extends BaseFrag {

    /**
     * Ids of the chosen handlers, copied from Receiver_Event; "0" is both the starting value and
     * the value reset restores, and it is sent under the "receiver" key.
     */
    String receiver = "0";
    @BindView(id = R.id.rg_order_query)
    private RadioGroup radioGroup;
    @BindView(id = R.id.tv_order_query_start_date)
    private TextView tvStartDate;
    @BindView(id = R.id.tv_order_query_over_date)
    private TextView tvOverDate;
    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.ll_order_query_start_date, click = true)
    private LinearLayout mLayoutStartDate;
    @BindView(id = R.id.ll_order_query_over_date, click = true)
    private LinearLayout mLayoutEndDate;
    @BindView(id = R.id.ll_order_query_see_people, click = true)
    private LinearLayout mLayoutBussiness;
    @BindView(id = R.id.tv_order_query_see_people)
    private TextView tvPeople;
    @BindView(id = R.id.tv_reset, click = true)
    private TextView mTvReset;

    /**
     * Both ids stay empty until a WareHouseEvent arrives and go into the query bundle as
     * "outHouse" and "inHouse".
     */
    String outHouseId = "";//出库仓库
    String inHouseId = "";//入库仓库
    @BindView(id = R.id.tv_out)
    private TextView mTvOut;
    @BindView(id = R.id.tv_in)
    private TextView mTvIn;
    @BindView(id = R.id.layout_out, click = true)
    private LinearLayout mLayoutOut;
    @BindView(id = R.id.layout_in, click = true)
    private LinearLayout mLayoutIn;
    /**
     * Both warehouse rows open the same WAREHOUSE page, and the returning WareHouseEvent does not
     * say which side it is for, so this flag must be set before the page is shown.
     */
    private boolean isClickOut = false;//当前是否点击的是出库

    @BindView(id = R.id.tv_state)
    private TextView mTvState;
    @BindView(id = R.id.ll_state, click = true)
    private LinearLayout mLayoutState;
    /**
     * State code "0" to "3" chosen in the action sheet, or empty when none is picked; sent under
     * "orderState".
     */
    private String orderState = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_requisition_query,
                null);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        // Registering here lets the handler and warehouse pages post back; onDestroy unregisters
        // so the bus keeps no reference to a destroyed fragment.
        EventBus.getDefault().register(this);
        // Both ends start with the same value that the day option and reset use.
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // The format appends the full weekday name in the default locale, and a fresh
                // Calendar means each range is computed from the current moment.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                switch (arg1) {

                    case R.id.rb_day:
                        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                        break;

                    case R.id.rb_week:
                        // 获得当周的第一天
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        // With Sunday as the first day of the week, setting MONDAY on a Sunday
                        // would jump forward a day; stepping back to Saturday first keeps Sunday
                        // in the Monday-to-Sunday week that ends on it.
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 获取星期一
                        tvStartDate.setText(format.format((calendar.getTime())));
                        // 获得当周的最后一天
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        // Example: from the start Monday, adding one week reaches the next Monday,
                        // and setting SUNDAY then picks the Sunday that opens that week, the day
                        // before it, so the range ends six days after the start.
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 获取星期日
                        tvOverDate.setText(format.format(calendar.getTime()));

                        break;

                    case R.id.rb_month:
                        // 获得当前月的第一天
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        tvStartDate.setText(format.format(calendar.getTime()));
                        // 获得当前月的最后一天
                        calendar.add(Calendar.MONTH, 1);
                        // Lenient Calendar rolls day 0 of the next month back to the last day of
                        // the current one; in a 30-day month, day 1 plus one month and then day 0
                        // gives day 30.
                        calendar.set(Calendar.DAY_OF_MONTH, 0);
                        tvOverDate.setText(format.format(calendar.getTime()));
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_left_text:
                // Cancel only posts closeDrawable; nothing chosen on the panel is cleared.
                EventBus.getDefault().post(new EventObject(AppConfig.What.closeDrawable, null));
                break;

            case R.id.titlebar_rigth_text:
                // All filters go into one Bundle, and receivers must read the end date under the
                // key "endtDay" exactly as spelled here; the warehouse and state values are empty
                // strings when unset.
                Bundle bundle = new Bundle();
                bundle.putString("startDay", tvStartDate.getText().toString());
                bundle.putString("endtDay", tvOverDate.getText().toString());
                bundle.putString("outHouse", outHouseId);
                bundle.putString("inHouse", inHouseId);
                bundle.putString("receiver", receiver);
                bundle.putString("orderState", orderState + "");
                EventBus.getDefault().post(new EventObject(AppConfig.What.queryRequisition, bundle));
                break;
            case R.id.ll_order_query_start_date:
                showDay(0);
                break;
            case R.id.ll_order_query_over_date:
                showDay(1);
                break;
            case R.id.ll_order_query_see_people:
                Bundle bundles = new Bundle();
                // Opens the RECEIVER page with the "boolean" flag set true; the choice comes back
                // as a Receiver_Event.
                bundles.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundles);
                break;
            case R.id.tv_reset:
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                receiver = "0";
                orderState = "";
                inHouseId = "";
                outHouseId = "";
                tvPeople.setText("");
                mTvState.setText("");
                mTvIn.setText("");
                mTvOut.setText("");
                // Checking rb_day fires the change listener only if another option was checked;
                // because the date texts are already reset above, the result is the same either
                // way.
                radioGroup.check(R.id.rb_day);
                break;
            case R.id.layout_out:// 跳转选择仓库列表
                // Setting the flag before the page opens sends the later WareHouseEvent to the
                // outbound fields.
                isClickOut = true;
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.layout_in:
                isClickOut = false;
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.ll_state:
                showPicActionSheet();
                break;
        }
    }

    //选择经办人后
    public void onEventMainThread(Receiver_Event startEvent) {
        // Ids and names arrive together; the ids feed the query and the names only fill the label.
        receiver = startEvent.getReceiverIds();
        tvPeople.setText(startEvent.getReceiverNames());
    }

    //选择仓库后
    public void onEventMainThread(WareHouseEvent receiverEvent) {
        // Uses the side recorded by the last warehouse row click, so an event that arrives without
        // a new click overwrites that same side.
        if (isClickOut) {
            outHouseId = receiverEvent.getId();
            mTvOut.setText(receiverEvent.getName());
        } else {
            inHouseId = receiverEvent.getId();
            mTvIn.setText(receiverEvent.getName());
        }
    }

    /**
     * 时间年月日选择器
     */
    private void showDay(final int type) {
        // Gives the picker's starting date and the upper bound of its year range, both taken from
        // today.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                                          int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        // Starting from now keeps the current time of day while the picker sets
                        // the year, month and day; monthOfYear is zero-based, like Calendar.MONTH.
                        Calendar cr = Calendar.getInstance();
                        cr.set(Calendar.YEAR, year);
                        cr.set(Calendar.MONTH, monthOfYear);
                        cr.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        if (type == 0) {
                            tvStartDate.setText(format.format(cr.getTime()));
                        } else {
                            tvOverDate.setText(format.format(cr.getTime()));
                        }
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        // Years from 1970 up to the current year can be chosen.
        datePickerDialog.setYearRange(1970, calendar.get(Calendar.YEAR));
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

    /**
     * iOS 风格ActionSheet
     */
    private void showPicActionSheet() {
        // The theme is switched on the activity before the builder runs, so the sheet is built
        // with the ActionSheetStyleIOS7 style.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet
                .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("待审批", "已通过", "已打回", "已作废")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Indices 0 to 3 map to codes "0" to "3" in the same order as the button
                        // titles; only these four indices change orderState.
                        switch (index) {
                            case 0:
                                orderState = "0";
                                mTvState.setText("待审批");
                                break;
                            case 1:
                                orderState = "1";
                                mTvState.setText("已通过");
                                break;
                            case 2:
                                orderState = "2";
                                mTvState.setText("已打回");
                                break;
                            case 3:
                                orderState = "3";
                                mTvState.setText("已作废");
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }
}
