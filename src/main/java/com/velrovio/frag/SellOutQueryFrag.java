/*
 * Lets the user set filters for a sell-out order query and passes them on as a SellOutEvent. Start
 * and end dates are kept only as text in the two date TextViews. They are filled from today, from
 * the day/week/month radio buttons or from a date picker. Customer and receiver choices come back
 * through EventBus after other screens are opened, so the fragment registers in initIntentData and
 * unregisters in onDestroy. The order state is picked from an action sheet, and reset puts dates,
 * customer, receiver and state back to their starting values.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.SellOutEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

public class SellOutQueryFrag extends BaseFrag {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.titlebar_left_text)
    private TextView tvLeftText;
    @BindView(click = true, id = R.id.titlebar_rigth_text)
    private TextView tvRightText;
    @BindView(click = true, id = R.id.ll_order_query_over_date)
    private LinearLayout llOverDate;
    @BindView(id = R.id.tv_order_query_over_date)
    private TextView tvOverDate;

    @BindView(click = true, id = R.id.ll_order_query_start_date)
    private LinearLayout llStartDate;
    @BindView(id = R.id.tv_order_query_start_date)
    private TextView tvStartDate;

    @BindView(click = true, id = R.id.ll_order_query_see_people)
    private LinearLayout llSeePeople;
    @BindView(id = R.id.tv_order_query_see_people)
    private TextView tvSeePeople;

    @BindView(click = true, id = R.id.ll_order_query_see_customer)
    private LinearLayout llSeeCustomer;
    @BindView(id = R.id.tv_order_query_see_customer)
    private TextView tvSeeCustomer;

    @BindView(click = true, id = R.id.ll_order_query_order_state)
    private LinearLayout llOrderState;
    @BindView(id = R.id.tv_order_query_order_state)
    private TextView tvOrderState;

    @BindView(click = true, id = R.id.tv_reset)
    private TextView tvReset;
    @BindView(id = R.id.rg_order_query)
    private RadioGroup radioGroup;

    @BindView(id = R.id.et_sell_out_number)
    private EditText etNumber;

    /**
     * Customer filter sent with the query. It is 0 when none is chosen and is sent as the string
     * form of the int, so "0" in that case.
     */
    private int customerId;
    /**
     * Copy of customerId taken at setup when it is already non-zero. Reset restores customerId
     * from it instead of clearing it to 0.
     */
    private int tempCustomerId;
    /**
     * -1 means no state has been chosen; the action sheet sets 0, 1 or 2 by button index.
     */
    private int orderState = -1; //    0待审批，1已通过，2已打回
    /**
     * Receiver IDs as one string from Receiver_Event; "0" is the default, which reset restores.
     */
    private String receiver = "0";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_sell_out_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Keeps the soft keyboard closed on entry even though the number EditText is on screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        // Registering here lets the two onEventMainThread methods receive choices posted while
        // other screens are open. It must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        // When a customer is already fixed, the customer row is hidden so it can't be changed, and
        // the id is saved for reset.
        if (customerId != 0) {
            llSeeCustomer.setVisibility(View.GONE);
            tempCustomerId = customerId;
        } else {
            llSeeCustomer.setVisibility(View.VISIBLE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern that showDay writes and that the confirm button parses back, so all
                // three must stay in step.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                // Day range: start and end are both today.
                if (checkedId == R.id.rb_day) {//日
                    tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                    tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                } else if (checkedId == R.id.rb_week) {//周
                    // This moves within the current week, set to start on Sunday; a Sunday first
                    // steps back a day so it stays in the week that ends on it. A Wednesday the
                    // 10th gives Monday the 8th.
                    calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    tvStartDate.setText(format.format(calendar.getTime()));

                    // From the Monday found above, the code moves one week on and then sets Sunday
                    // of that Sunday-first week, which is the Sunday just before. Monday the 8th
                    // goes to Monday the 15th, then back to Sunday the 14th, so the range is the
                    // 8th to the 14th.
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    tvOverDate.setText(format.format(calendar.getTime()));

                } else if (checkedId == R.id.rb_month) {//月
                    // Month range: the first of the current month is the start.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    tvStartDate.setText(format.format(calendar.getTime()));

                    calendar.add(Calendar.MONTH, 1);
                    // In a lenient Calendar, day 0 of the next month rolls back to the last day of
                    // the current one. In March, 1 March plus a month is 1 April, and day 0 then
                    // gives 31 March.
                    calendar.set(Calendar.DAY_OF_MONTH, 0);
                    tvOverDate.setText(format.format(calendar.getTime()));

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
                // The left button posts type 1 with the date text exactly as shown. The right
                // button posts type 0 with dates reduced to yyyy-MM-dd, so listeners tell the two
                // apart by that first argument.
                EventBus.getDefault().post(new SellOutEvent(1
                        , customerId + ""
                        , receiver
                        , tvStartDate.getText().toString()
                        , tvOverDate.getText().toString()
                        , orderState
                        , etNumber.getText().toString()));
                break;
            case R.id.titlebar_rigth_text:
                // Gives DateUtil the shown text, its weekday-bearing pattern and the plain target
                // pattern. The source pattern must match what the TextViews were filled with.
                String start = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                String over = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");

                System.out.println("start = "+ start);
                System.out.println("over = "+ over);
                EventBus.getDefault().post(new SellOutEvent(0
                        , customerId + ""
                        , receiver
                        , start
                        , over
                        , orderState
                        , etNumber.getText().toString()));
                break;

            case R.id.ll_order_query_start_date:
                showDay(0);
                break;
            case R.id.ll_order_query_over_date:
                showDay(1);
                break;
            case R.id.ll_order_query_order_state:
                showPicActionSheet();
                break;
            case R.id.ll_order_query_see_customer:
                // Opens the customer list in choose mode; the pick is handled by the C_ChooseEvent
                // handler below, not by an activity result.
                Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
                intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent);
                break;

            case R.id.tv_reset:
                // The dates are set directly as well as through the radio group, because
                // RadioGroup.check does not fire the listener when rb_day is already checked.
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                tvSeeCustomer.setText("");
                // Goes back to the customer fixed at setup, or 0 when there was none.
                customerId = tempCustomerId;
                receiver = "0";
                tvSeePeople.setText("");
                orderState = -1;
                tvOrderState.setText("");
                radioGroup.check(R.id.rb_day);
                break;
            case R.id.ll_order_query_see_people:
                // The "boolean" flag is passed to the receiver page; the chosen receivers are
                // handled by the Receiver_Event handler.
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            default:
                break;
        }
    }

    private void showPicActionSheet() {
        // The theme is set on the activity before the builder is created from it.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("待审批", "已通过", "已打回")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Button order matches the state codes, so index 0, 1 or 2 becomes state 0, 1 or
                // 2. Cancel and outside taps leave the current state unchanged.
                switch (index) {
                    case 0:
                        orderState = 0;
                        tvOrderState.setText("待审批");
                        break;
                    case 1:
                        orderState = 1;
                        tvOrderState.setText("已通过");
                        break;
                    case 2:
                        orderState = 2;
                        tvOrderState.setText("已打回");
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
     * EventBus calls this on the main thread because of its name, so views can be touched here. It
     * fills both the shown name and the id sent with the query.
     */
    public void onEventMainThread(C_ChooseEvent event) {
        tvSeeCustomer.setText(event.getName());
        customerId = event.getcId();
    }

    /**
     * Replaces the default "0" with the chosen receiver IDs and shows their names.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        tvSeePeople.setText(event.getReceiverNames());
    }

    /**
     * type 0 writes the start date; any other value writes the end date.
     */
    private void showDay(final int type) {
        // Used only to open the picker on today and to cap the year range at the current year.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                                             @Override
                                                                             public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                                                                                 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                                                                                 // A fresh Calendar keeps the current time of day and
                                                                                 // takes only the date from the picker. Month is
                                                                                 // zero-based here, as in Calendar, so no shift is
                                                                                 // needed.
                                                                                 Calendar calendar = Calendar.getInstance();
                                                                                 calendar.set(Calendar.YEAR, year);
                                                                                 calendar.set(Calendar.MONTH, month);
                                                                                 calendar.set(Calendar.DATE, day);
                                                                                 if (type == 0) {
                                                                                     tvStartDate.setText(format.format(calendar.getTime()));
                                                                                 } else {
                                                                                     tvOverDate.setText(format.format(calendar.getTime()));
                                                                                 }
                                                                             }
                                                                         },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), true);
        datePickerDialog.setYearRange(1970, calendar.get(Calendar.YEAR));
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

}
