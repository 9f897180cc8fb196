/*
 * Lets the user pick a date range, an attendance state and a set of people for filtering
 * attendance, then hands the choice back over EventBus. The date fields hold text in the
 * "yyyy-MM-dd EEEE" pattern. That text is filled by the day/week/month radio buttons, by the date
 * picker or by reset. clockState and receiver hold the other two filters: the action sheet sets
 * clockState, and a Receiver_Event sets receiver. Confirm converts both dates to "yyyy-MM-dd" and
 * posts an AlarmSelectQueryEvent with code 0; cancel posts code 1 with the dates as displayed. The
 * fragment stays registered on the bus from initIntentData until onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AlarmSelectQueryEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 考勤概况-筛选
 */
public class AlarmSelectQueryFrag extends SupportFragment {

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.rg_alarm_select_query)
    private RadioGroup radioGroup;
    @BindView(id = R.id.tv_alarm_select_query_start_date)
    private TextView tvStartDate;
    @BindView(id = R.id.tv_alarm_select_query_over_date)
    private TextView tvOverDate;
    @BindView(id = R.id.tv_alarm_select_query_see_people)
    private TextView tvSeePeople;
    @BindView(id = R.id.tv_alarm_select_query_alarm_select_state)
    private TextView tvselectState;
    @BindView(id = R.id.ll_alarm_select_query_alarm_select_state, click = true)
    private LinearLayout llalarm_selectState;//考勤状态
    @BindView(id = R.id.ll_alarm_select_query_start_date, click = true)
    private LinearLayout llStartDate;
    @BindView(id = R.id.ll_alarm_select_query_over_date, click = true)
    private LinearLayout llOverDate;
    @BindView(id = R.id.ll_alarm_select_query_see_people, click = true)
    private LinearLayout llSeePeople;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.tv_reset, click = true)
    private TextView tvReset;
    /**
     * Attendance state filter: 0, 1 or 2, matching the index of the action sheet button picked; 0
     * is also the default that reset restores.
     */
    private int clockState = 0;
    /**
     * Receiver ids exactly as delivered by Receiver_Event; "0" until people are chosen and again
     * after reset.
     */
    private String receiver = "0";

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(getActivity(), R.layout.frag_alarm_select_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        // Registering here, paired with the unregister in onDestroy, lets onEventMainThread
        // receive the people chosen on the receiver page.
        EventBus.getDefault().register(this);
        // Both ends start at today, the same range the day radio button gives.
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int selectId) {
                // Created on each change; the weekday name follows the device's default locale,
                // and the same pattern string is handed to DateUtil on confirm to read the text
                // back.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                if (selectId == R.id.rb_day) {
                    tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                    tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                } else if (selectId == R.id.rb_week) {
                    // With Sunday as the first day, each week runs Sunday to Saturday, so setting
                    // a weekday moves within that Sunday-based week.
                    calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                    // On a Sunday, setting Monday directly would jump forward to the next day;
                    // stepping back to Saturday first lands on the Monday six days earlier, so the
                    // range covers the week that ends today.
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    tvStartDate.setText(sdf.format(calendar.getTime()));
                    // With the week starting on Sunday, adding a week and then moving to Sunday
                    // lands on the Sunday right after the start Monday, giving a Monday-to-Sunday
                    // span of 7 days.
                    calendar.add(Calendar.WEEK_OF_MONTH, +1);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    tvOverDate.setText(sdf.format(calendar.getTime()));
                } else if (selectId == R.id.rb_month) {
                    // The start is day 1 of the current month; because the day is already 1, the
                    // month added below cannot overflow into a later month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    tvStartDate.setText(sdf.format(calendar.getTime()));
                    // Moving to next month and setting day 0 lets the lenient Calendar roll back
                    // to the last day of the current month, e.g. day 0 of the month after a 30-day
                    // month resolves to day 30.
                    calendar.add(Calendar.MONTH, +1);
                    calendar.set(Calendar.DAY_OF_MONTH, 0);
                    tvOverDate.setText(sdf.format(calendar.getTime()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_rigth_text: {
                // DateUtil rewrites the displayed "yyyy-MM-dd EEEE" text to plain "yyyy-MM-dd"
                // before it goes out; the first event argument 0 marks confirm.
                String startTime = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                String overTime = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                EventBus.getDefault().post(new AlarmSelectQueryEvent(0, clockState, receiver, startTime, overTime));
                break;
            }
            case R.id.titlebar_left_text: {
                // Code 1 marks cancel; here the dates are posted as displayed, weekday part
                // included.
                EventBus.getDefault().post(new AlarmSelectQueryEvent(1, clockState, receiver, tvStartDate.getText().toString(), tvOverDate.getText().toString()));
                break;
            }
            case R.id.tv_reset: {
                // Reset restores every filter to its initial value; checking rb_day fires the
                // radio listener only when another button was checked, and that listener writes
                // the same two dates again.
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                receiver = "0";
                tvSeePeople.setText("");
                clockState = 0;
                tvselectState.setText("");
                radioGroup.check(R.id.rb_day);
                break;
            }
            case R.id.ll_alarm_select_query_alarm_select_state: {
                showPicActionSheet();
                break;
            }
            case R.id.ll_alarm_select_query_start_date: {
                showDay(0);
                break;
            }
            case R.id.ll_alarm_select_query_over_date: {
                showDay(1);
                break;
            }
            case R.id.ll_alarm_select_query_see_people: {
                // The "boolean" flag set to true goes to the receiver page; its choice comes back
                // as a Receiver_Event.
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            }
            default: {

                break;
            }
        }
    }

    private void showPicActionSheet() {
        // The theme is set on the activity before the sheet is built, so the sheet takes on the
        // iOS 7 style.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("全部", "正常", "异常")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // index follows the order given to setOtherButtonTitles, so the three
                        // buttons map to states 0, 1 and 2 and their labels.
                        switch (index) {
                            case 0:
                                clockState = 0;
                                tvselectState.setText("全部");
                                break;
                            case 1:
                                clockState = 1;
                                tvselectState.setText("正常");
                                break;
                            case 2:
                                clockState = 2;
                                tvselectState.setText("异常");
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    /**
     * EventBus calls this on the main thread for each Receiver_Event posted while registered; the
     * ids go into the filter and the names into the label.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        tvSeePeople.setText(event.getReceiverNames());
    }

    /**
     * type 0 writes the chosen day to the start field, any other value to the end field.
     */
    private void showDay(final int type) {
        Calendar calender = Calendar.getInstance();
        // The picker opens on today, seeded with Calendar's own year, 0-based month and day; the
        // callback writes the same three fields back into a fresh Calendar.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                if (type == 0)
                    tvStartDate.setText(sdf.format(calendar.getTime()));
                else
                    tvOverDate.setText(sdf.format(calendar.getTime()));
            }
        }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH), true);
        // Years run from 1970 to the current year, so no later year can be picked.
        datePickerDialog.setYearRange(1970, calender.get(Calendar.YEAR));
        // The false flag keeps the dialog from closing on a single day tap.
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }
}
