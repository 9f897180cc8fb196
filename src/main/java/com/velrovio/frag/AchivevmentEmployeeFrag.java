/*
 * Shows achievement figures for one employee, or for the current user when no employee id arrives,
 * over a chosen day, week or month. A radio group picks the kind of period, the centre label opens
 * a matching picker, and the two arrows step the period back or forward. Each of these paths
 * rewrites the shared beginTime and endTime strings and then calls isNext. isNext refreshes the
 * figures through myAchievement and also disables the forward arrow once the range reaches today,
 * so every range change has to end with that call. Results fill the count and value labels and a
 * gallery of the top list.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GalleryAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AchievementEmployeeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TimeDiaglogUtil;
import com.velrovio.view.GalleryView;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

public class AchivevmentEmployeeFrag extends TitleBarFragment {
    @BindView(id = R.id.rg_achievement_employee)
    private RadioGroup radioGroup;
    @BindView(id = R.id.iv_pre, click = true)
    private ImageView ivPre;
    @BindView(id = R.id.iv_next, click = true)
    private ImageView ivNext;
    @BindView(id = R.id.tv_time, click = true)
    private TextView tvTime;
    @BindView(id = R.id.tv_diary)
    private TextView tvDiary;
    @BindView(id = R.id.tv_new_customer)
    private TextView tvNewCustomer;
    @BindView(id = R.id.tv_order)
    private TextView tvOrder;
    @BindView(id = R.id.tv_visit)
    private TextView tvVisit;
    @BindView(id = R.id.tv_visit_customer)
    private TextView tvVisitCutomer;
    @BindView(id = R.id.gav_achivevment_employee)
    private GalleryView galleryView;
    /**
     * Created on the first successful response and reused afterwards, so later responses only swap
     * its list.
     */
    private GalleryAdapter adapter;
    /**
     * Inclusive range sent to the server, always as yyyy-MM-dd. In week mode the arrows step from
     * these fields, not from the label, because the label format differs.
     */
    private String beginTime, endTime;
    /**
     * Kept as text but parsed to int for each request; "0" stands for the current user.
     */
    private String employeeId;
    /**
     * 1 is day, 2 is week and 3 is month; this decides which picker and which step logic
     * widgetClick uses.
     */
    private int timeType = 1;
    @BindView(id = R.id.tv_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_order_value)
    private TextView tvOrderValue;
    @BindView(id = R.id.tv_diary_value)
    private TextView tvDiaryValue;
    @BindView(id = R.id.tv_new_customer_value)
    private TextView tvNewCustomerValue;
    @BindView(id = R.id.tv_visit_customer_value)
    private TextView tvVisitCustomerValue;
    @BindView(id = R.id.tv_visit_value)
    private TextView tvVisitValue;
    private String employeeName;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return View
                .inflate(actContext, R.layout.frag_achivevment_employee, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Expects the launching intent to carry a bundle under SimpleBackActivity.DATA_KEY. An
        // empty or missing employeeId means the user's own achievements, which are requested with
        // id "0".
        Bundle bundle = actContext.getIntent()
                .getBundleExtra(SimpleBackActivity.DATA_KEY);
        employeeId = bundle.getString("employeeId");
        employeeName = bundle.getString("employeeName");
        if (StringUtils.isEmpty(employeeId)) {
            setTitleText("我的成就");
            employeeId = "0";
        } else {
            setTitleText(employeeName + "的成就");
        }
        galleryView.setSpacing(-30);
        galleryView.setMaxZoom(0);
        galleryView.setAdapter(adapter);
        // Starts in day mode on today, so isNext disables the forward arrow from the start because
        // endTime equals today.
        tvTime.setText(DateUtil.getCurrentDate());
        beginTime = tvTime.getText().toString();
        endTime = tvTime.getText().toString();
        isNext(beginTime);
        myAchievement();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                if (checkedId == R.id.rb_day) {
                    timeType = 1;
                    tvTime.setText(DateUtil.getCurrentDate());
                    beginTime = tvTime.getText().toString();
                    endTime = tvTime.getText().toString();
                } else if (checkedId == R.id.rb_week) {
                    timeType = 2;
                    setWeek(DateUtil.getCurrentDate());
                } else if (checkedId == R.id.rb_month) {
                    timeType = 3;
                    // Month mode labels the period yyyy-MM and derives the day-precise range from
                    // that label through DateUtil, with offset 0 for the labelled month.
                    tvTime.setText(DateUtil.getDateToString(System
                            .currentTimeMillis(), "yyyy-MM"));
                    beginTime = DateUtil.getMonthOne(
                            tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                    endTime = DateUtil.getMonthLast(
                            tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                }
                // Switching mode always refetches and rechecks the forward arrow for the new
                // range.
                isNext(endTime);

            }
        });


    }

    //根据日期设置星期
    private void setWeek(String time) {
        // Turns a yyyy-MM-dd date into the Monday-to-Sunday week that contains it, stores the
        // bounds in beginTime and endTime, and shows them as "MM.dd-MM.dd". For a Wednesday input,
        // the range runs from the Monday two days earlier to the Sunday four days later.
        String monDate = "";
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df = new SimpleDateFormat("MM.dd");
        String[] list = time.split("-");
        Calendar cal = Calendar.getInstance();
        // Weeks here start on Sunday, so without the step below a Sunday would fall into the week
        // of the following Monday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.YEAR, Integer.valueOf(list[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(list[1]) - 1);//1-12 ==1月 。  0-11 ==1月
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(list[2]));
        int w = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK 1 is Sunday. Stepping back to Saturday keeps a Sunday inside the week that
        // ends on it, so a Sunday input yields the Monday six days earlier through that same
        // Sunday.
        if (1 == w) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        String date = sDateFormat.format(cal.getTime());
        // Moves to the Monday of the current Sunday-started week, which is never later than the
        // adjusted date.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monDate = df.format(cal.getTime()) + "-";
        beginTime = sDateFormat.format(cal.getTime());
        // Going one week ahead and then to Sunday lands on the Sunday six days after that Monday.
        cal.add(Calendar.WEEK_OF_MONTH, 1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        monDate += df.format(cal.getTime());
        endTime = sDateFormat.format(cal.getTime());
        tvTime.setText(monDate);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The label opens a picker that matches the mode; week mode uses a full date picker
            // and snaps the picked day to its week.
            case R.id.tv_time:
                switch (timeType) {
                    case 1:
                        showDay();
                        break;
                    case 2:
                        showMonth();
                        break;
                    case 3:
                        showMonPicker();
                        break;
                }
                break;
            // isNext removes this arrow's listener whenever the range ends today or later, so
            // forward steps cannot move past today.
            case R.id.iv_next:
                switch (timeType) {
                    case 1:
                        // Day mode reads and writes the label itself, so the label must stay in
                        // yyyy-MM-dd.
                        tvTime.setText(DateUtil.getNext(tvTime.getText()
                                .toString(), "yyyy-MM-dd", "yyyy-MM-dd"));
                        beginTime = tvTime.getText().toString();
                        endTime = tvTime.getText().toString();
                        isNext(endTime);
                        break;
                    case 2:
                        // The day after the current Sunday is the next Monday, so setWeek moves
                        // exactly one week forward.
                        setWeek(DateUtil.getNext(endTime, "yyyy-MM-dd", "yyyy-MM-dd"));
                        isNext(endTime);
                        break;
                    case 3:
                        // The new range is computed from the current yyyy-MM label with offset 1
                        // before the label itself is replaced below, so these steps must stay in
                        // this order.
                        beginTime = DateUtil.getMonthOne(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                        endTime = DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                        tvTime.setText(DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM", 1));
                        isNext(endTime);
                        break;

                }
                break;
            case R.id.iv_pre:
                switch (timeType) {
                    case 1:
                        tvTime.setText(DateUtil.getPre(tvTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd"));
                        beginTime = tvTime.getText().toString();
                        endTime = tvTime.getText().toString();
                        isNext(endTime);
                        break;
                    case 2:
                        // The day before the current Monday is the previous Sunday, which setWeek
                        // steps back to Saturday, giving the previous Monday-to-Sunday week.
                        setWeek(DateUtil.getPre(beginTime, "yyyy-MM-dd", "yyyy-MM-dd"));
                        isNext(endTime);
                        break;
                    case 3:
                        // Same ordering as the forward step, with offset -1.
                        beginTime = DateUtil.getMonthOne(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                        endTime = DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                        tvTime.setText(DateUtil.getPre(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM"));
                        isNext(endTime);
                        break;

                }

                break;
        }
    }

    /**
     * Refetches for the current range, then compares endTime with today at midnight; formatting
     * now to yyyy-MM-dd and parsing it back drops the time of day. A range ending today or later
     * gets the plain arrow and loses its click listener. An earlier range gets the selectable
     * arrow, and its clicks go back to widgetClick. The parameter shadows the field.
     */
    private void isNext(String endTime) {
        myAchievement();
        long todayTime = DateUtil.getStringToDate(DateUtil.getDateToString(System
                .currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        long time = DateUtil.getStringToDate(endTime, "yyyy-MM-dd");
        if (time >= todayTime) {
            ivNext.setImageResource(R.drawable.iv_orange_right);
            ivNext.setOnClickListener(null);
        } else {
            ivNext.setImageResource(R.drawable.row_orange_right_select);
            ivNext.setOnClickListener(this);
        }
    }

    /**
     * Picks a day in a date dialog and selects the Monday-to-Sunday week that contains it, using
     * the same Sunday rule as setWeek.
     */
    private void showMonth() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog,
                                          int year,
                                          int month,
                                          int day) {
                        String monDate = "";
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setFirstDayOfWeek(Calendar.SUNDAY);
                        cal.set(Calendar.YEAR, year);
                        // The dialog's month is already 0-based, unlike setWeek, which subtracts 1
                        // from the parsed text.
                        cal.set(Calendar.MONTH, month);//1-12 ==1月 。  0-11 ==1月
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        String date = sDateFormat.format(cal.getTime());
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // The label here is "yyyy-MM-dd---yyyy-MM-dd", not setWeek's
                        // "MM.dd-MM.dd". Week arrows work from beginTime and endTime, so they
                        // still step correctly after this label.
                        monDate = sDateFormat.format(cal.getTime()) + "---";
                        beginTime = sDateFormat.format(cal.getTime());
                        cal.add(Calendar.WEEK_OF_MONTH, 1);
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        monDate += sDateFormat.format(cal.getTime());
                        endTime = sDateFormat.format(cal.getTime());
                        tvTime.setText(monDate);
                        isNext(endTime);

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), true);
        // Allows years from 1970 up to the current one. The dialog opens on today and stays open
        // after a single tap on a day.
        dpd.setYearRange(1970, now.get(Calendar.YEAR));
        dpd.setCloseOnSingleTapDay(false);
        dpd.show(getFragmentManager(), "datepicker");
    }


    /**
     * Day picker; the chosen day becomes both ends of the range.
     */
    private void showDay() {
        TimeDiaglogUtil.showMonthDay(actContext, new OnDateSetListener() {

            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                // In day mode the arrows parse this label as yyyy-MM-dd, so getDateTo3String's
                // output has to match that format.
                tvTime.setText(DateUtil.getDateTo3String(millseconds));
                beginTime = tvTime.getText().toString();
                endTime = beginTime;
                isNext(endTime);
            }
        });
    }

    /**
     * Month picker; the chosen month is shown as yyyy-MM and expanded to a day range with offset
     * 0.
     */
    public void showMonPicker() {
        TimeDiaglogUtil.showMonth(actContext, new OnDateSetListener() {

            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                tvTime.setText(DateUtil.getDateToString(millseconds, "yyyy-MM"));
                beginTime = DateUtil.getMonthOne(
                        tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                endTime = DateUtil.getMonthLast(
                        tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                isNext(endTime);
            }
        });
    }

    /**
     * Requests the figures for beginTime through endTime and the employee id. Integer.valueOf
     * parses that id, so it must be numeric.
     */
    private void myAchievement() {
        UtilApi.getInstance().myAchievement(actContext, beginTime, endTime, Integer.valueOf(employeeId),
                new NetListener<AchievementEmployeeModel>() {

                    @Override
                    public void onSuccess(AchievementEmployeeModel model) {
                        // Each category's key fills its main label and its value fills the
                        // matching value label. The order key is parsed as a double so that
                        // StringUtils.makePretty can format it.
                        tvDiary.setText(model.diary.key + "");
                        tvNewCustomer.setText(model.new_customer.key + "");
                        tvOrder.setText(StringUtils.makePretty(Double.valueOf(model.order.key)));
                        tvVisit.setText(model.visit.key + "");
                        tvVisitCutomer.setText(model.visit_customer.key + "");
                        tvOrderValue.setText(model.order.value + "");
                        tvDiaryValue.setText(model.diary.value + "");
                        tvNewCustomerValue.setText(model.new_customer.value + "");
                        tvVisitCustomerValue.setText(model.visit_customer.value + "");
                        tvVisitValue.setText(model.visit.value + "");
                        // The period caption runs from the last top-list entry's key to the first
                        // entry's key. It is left unchanged when the list is empty.
                        if (model.top_list.size() > 0) {
                            tvDate.setText("(" + model.top_list.get(model.top_list.size() - 1).key + "--"
                                    + model.top_list.get(0).key + ")");
                        }
                        if (adapter == null) {
                            adapter = new GalleryAdapter(actContext, model.top_list);
                            galleryView.setAdapter(adapter);
                        } else {
                            adapter.setList(model.top_list);
                        }
                    }

                    // Failures are ignored, so the labels keep showing the previous range's
                    // figures.
                    @Override
                    public void onFaild(String msg) {
                    }
                }, true);
    }

}
