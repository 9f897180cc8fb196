/*
 * Filter panel for the inventory-count list that gathers a date range, a warehouse, receivers and
 * an approval state. On confirm it posts them together in a Bundle as an EventObject with what 2
 * over EventBus. The range starts at today, and the radio group rewrites it to today, the current
 * Monday-to-Sunday week or the current calendar month. Warehouse and receiver pickers open through
 * SimpleBackActivity and answer with WareHouseEvent and Receiver_Event, so the fragment registers
 * with EventBus in initIntentData and unregisters in onDestroy. Cancel posts a closeDrawable
 * event, and reset restores each field to its starting value.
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
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;

public class InvenStockQueryFrag extends BaseFrag {

    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(id = R.id.rg_order_query)
    private RadioGroup radioGroup;

    @BindView(id = R.id.tv_order_query_start_date)
    private TextView tvStartDate;
    @BindView(id = R.id.tv_order_query_over_date)
    private TextView tvOverDate;

    @BindView(id = R.id.tv_order_query_see_people)
    private TextView tvPeople;
    @BindView(id = R.id.tv_ware)
    private TextView tv_ware;

    @BindView(id = R.id.ll_order_query_start_date, click = true)
    private LinearLayout mLayoutStartDate;
    @BindView(id = R.id.ll_order_query_over_date, click = true)
    private LinearLayout mLayoutEndDate;
    @BindView(id = R.id.ll_order_query_see_people, click = true)
    private LinearLayout mLayoutBussiness;
    @BindView(id = R.id.layout_ware, click = true)
    private LinearLayout mLayoutWare;

    @BindView(id = R.id.ll_state, click = true)
    private LinearLayout mLayoutState;
    @BindView(id = R.id.tv_state)
    private TextView mTvState;
    /**
     * Empty until the state sheet sets "0" or "1", and empty again after reset.
     */
    private String orderState = "";

    @BindView(id = R.id.tv_reset, click = true)
    private TextView mTvReset;
    //下属
    String receiver = "0";
    String wareId = "";

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_inven_stock_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The panel's fields are TextViews filled by pickers, so the keyboard is kept hidden when
        // the panel opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");

        // Must be registered before a picker page is opened, or its WareHouseEvent or
        // Receiver_Event would not reach the onEventMainThread handlers below.
        EventBus.getDefault().register(this);
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                switch (checkedId) {
                    case R.id.rb_day:
                        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                        break;
                    case R.id.rb_week:
                        // Moves to Monday of the current calendar week, which is set to start on
                        // Sunday (a Sunday first steps back a day), so the Sunday set below is six
                        // days after this Monday.
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        Date time = calendar.getTime();
                        tvStartDate.setText(sdf.format(time));
                        // Adding a week from that Monday reaches the next Monday; because the week
                        // is Sunday-first, setting SUNDAY then moves back one day within that
                        // week, giving the Sunday that ends the range.
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        time = calendar.getTime();
                        tvOverDate.setText(sdf.format(time));
                        break;
                    case R.id.rb_month:
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        Date startTime = calendar.getTime();
                        tvStartDate.setText(sdf.format(startTime));

                        calendar.add(Calendar.MONTH, 1);
                        // Day 0 is read leniently as the day before the 1st, so after stepping
                        // into next month this lands on the last day of the current month, e.g.
                        // day 30 in a 30-day month.
                        calendar.set(Calendar.DAY_OF_MONTH, 0);
                        Date endTime = calendar.getTime();
                        tvOverDate.setText(sdf.format(endTime));
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initIntentData so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_out:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.layout_ware:
                // Opens the warehouse list; the choice comes back through the WareHouseEvent
                // handler.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.ll_order_query_start_date:
                //startTime
                showDay(0);
                break;
            case R.id.ll_order_query_over_date:
                //endtime
                showDay(1);
                break;
            case R.id.ll_order_query_see_people:
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                // Opens the receiver picker with the flag "boolean" set true; the chosen ids and
                // names come back through the Receiver_Event handler.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.titlebar_left_text:
                //取消
                EventBus.getDefault().post(new EventObject(AppConfig.What.closeDrawable, null));
                break;
            case R.id.titlebar_rigth_text:
                //确定(收集已选的筛选条件到筛选器界面)
                Bundle bundleSind = new Bundle();
                //起止时间
                bundleSind.putString("startDay", tvStartDate.getText().toString());
                // Dates are sent as the displayed text, weekday name included, not as separate
                // date fields.
                bundleSind.putString("endtDay", tvOverDate.getText().toString());
                bundleSind.putString("wareId", wareId);
                bundleSind.putString("receiver", receiver);
                bundleSind.putString("orderState", "" + orderState);
                // The cancel branch posts AppConfig.What.closeDrawable instead, so a listener
                // tells confirm from cancel by the what code.
                EventBus.getDefault().post(new EventObject(2, bundleSind));
                break;
            case R.id.tv_reset:
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                receiver = "0";
                orderState = "";
                wareId = "";
                tvPeople.setText("");
                mTvState.setText("");
                tv_ware.setText("");
                // The dates are set above because check() on an already checked button fires no
                // change callback, so the day branch of the listener would not run again.
                radioGroup.check(R.id.rb_day);
                break;
            case R.id.ll_state:
                showPicActionSheet();
                break;
        }
    }

    public void onEventMainThread(Receiver_Event event) {
        // Keeps the ids for the confirm Bundle and shows the names; EventBus calls this on the
        // main thread because of the method name.
        receiver = event.getReceiverIds();
        tvPeople.setText(event.getReceiverNames());
    }

    public void onEventMainThread(WareHouseEvent event) {
        wareId = event.getId();
        tv_ware.setText(event.getName());
    }

    private void showDay(int dateType) {
        Calendar.getInstance();
    }

    private void showPicActionSheet() {
        // The theme is put on the activity before the sheet is built, so the sheet is created
        // while the activity has it.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("待审批", "已通过")
                .setCancelableOnTouchOutside(true).setListener(
                new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // index follows the button titles: 0 is pending approval and stores "0", 1
                        // is approved and stores "1"; any other index leaves orderState unchanged.
                        switch (index) {
                            case 0:
                                orderState = "0";
                                mTvState.setText("待审批");
                                break;
                            case 1:
                                orderState = "1";
                                mTvState.setText("已通过");
                                break;
                        }
                    }
                }).show();
    }
}
