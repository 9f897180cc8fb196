/*
 * Filter pane for stock-count queries. It holds a date range, an employee selection and a customer
 * selection, and posts them as a StockQueryEvent when either title-bar button is tapped. Dates are
 * shown as "yyyy-MM-dd EEEE" text and can be set by the day/week/month radio group, by a date
 * picker for each end, or by a reset to today. Employee and customer choices are made on other
 * screens, which answer through Receiver_Event and C_ChooseEvent; the fragment registers on
 * EventBus in initIntentData and unregisters in onDestroy, so it only gets those answers in
 * between. Confirm converts both dates to "yyyy-MM-dd" and sends flag 0, while cancel sends the
 * displayed text unchanged with flag 1.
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
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.StockQueryEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class StockQueryFrag extends SupportFragment {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;

    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;

    @BindView(id = R.id.tv_work_exam_start_date)
    private TextView tvStartDate;

    @BindView(id = R.id.tv_work_exam_over_date)
    private TextView tvOverDate;

    @BindView(id = R.id.tv_stock_query_employee)
    private TextView tvEmployee;

    @BindView(id = R.id.tv_stock_query_customer)
    private TextView tvCustomer;

    @BindView(id = R.id.ll_stock_query_employee, click = true)
    private LinearLayout llEmployee;

    @BindView(id = R.id.ll_stock_query_customer, click = true)
    private LinearLayout llCustomer;

    @BindView(id = R.id.tv_work_exam_query_state)
    private TextView tvState;

    @BindView(id = R.id.rg_work_exam_query)
    private RadioGroup radioGroup;

    @BindView(click = true, id = R.id.ll_work_exam_start_date)
    private LinearLayout llStartDate;

    @BindView(click = true, id = R.id.ll_work_exam_over_date)
    private LinearLayout llOverDate;

    @BindView(id = R.id.tv_reset, click = true)
    private TextView tvReset;

    /**
     * Employee ids as a string, "0" before any choice and after reset; Integer.valueOf turns it
     * into a number on post and throws NumberFormatException for anything that is not a single
     * integer.
     */
    private String receiver = "0";
    /**
     * Chosen customer id; it is 0 before any choice and after reset.
     */
    private int customerId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_stock_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        EventBus.getDefault().register(this);
        // Both ends start at today, which matches the day option.
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the "yyyy-MM-dd EEEE" pattern that the confirm handler later parses back
                // into "yyyy-MM-dd".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
                // Each change gets a fresh Calendar at the current moment, so every range is
                // worked out from today.
                Calendar c = Calendar.getInstance();
                switch (checkedId) {
                    case R.id.rb_day:
                        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                        break;
                    case R.id.rb_week:
                        // The start is the Monday of the calendar's current week. That
                        // week is set to start on Sunday, and a Sunday first steps back a day.
                        c.setFirstDayOfWeek(Calendar.SUNDAY);
                        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            c.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // For example, a Wednesday the 10th gives Monday the 8th, and a Sunday the
                        // 14th first becomes Saturday the 13th and also gives Monday the 8th.
                        tvStartDate.setText(simpleDateFormat.format(c.getTime()));
                        // Moving one week ahead and setting Calendar.SUNDAY gives the Sunday
                        // that closes the Monday-based week.
                        c.add(Calendar.WEEK_OF_MONTH, 1);
                        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        // From Monday the 8th, one week ahead is Monday the 15th, and setting
                        // Sunday in that Sunday-first week lands on Sunday the 14th.
                        tvOverDate.setText(simpleDateFormat.format(c.getTime()));
                        break;
                    case R.id.rb_month:
                        // The month range runs from the first day of the current month to its last
                        // day.
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        tvStartDate.setText(simpleDateFormat.format(c.getTime()));
                        c.add(Calendar.MONTH, 1);
                        // Day 0 of the next month rolls back to the last day of this month through
                        // the lenient Calendar; for example, March 1 plus one month is April 1,
                        // and day 0 then gives March 31.
                        c.set(Calendar.DAY_OF_MONTH, 0);
                        tvOverDate.setText(simpleDateFormat.format(c.getTime()));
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
            case R.id.ll_work_exam_over_date:
                // showDay(1) writes the end date and showDay(0) the start date.
                showDay(1);
                break;
            case R.id.ll_work_task_query_over_date:
                showDay(1);
                break;
            case R.id.ll_work_exam_start_date:
                showDay(0);
                break;
            case R.id.tv_reset:
                // Reset returns both dates to today, clears both selections and checks the day
                // button.
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                receiver = "0";
                customerId=0;
                tvEmployee.setText("");
                tvCustomer.setText("");
                radioGroup.check(R.id.rb_day);
                break;
            case R.id.ll_stock_query_employee:
                Bundle bundle = new Bundle();
                // The RECEIVER page gets "boolean" set to true, and its selection comes back here
                // as Receiver_Event.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.ll_stock_query_customer:
                Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
                // The customer screen opens in choose mode, and its answer arrives as
                // C_ChooseEvent.
                intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent);
                break;
            case R.id.titlebar_left_text:
                // Cancel posts the displayed dates as they are, weekday included, with flag 1;
                // confirm uses flag 0.
                EventBus.getDefault().post(new StockQueryEvent(tvStartDate.getText().toString(), tvOverDate.getText().toString(),
                        Integer.valueOf(receiver),customerId,1));
                break;
            case R.id.titlebar_rigth_text:
                // The weekday part is dropped by parsing with the display pattern and formatting
                // as a plain date.
                String startTime = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                String endTime = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                EventBus.getDefault().post(new StockQueryEvent(startTime, endTime, Integer.valueOf(receiver),customerId, 0));
                break;
        }
    }

    public void onEventMainThread(Receiver_Event event) {
        // The ids and names replace any earlier employee choice entirely.
        receiver = event.getReceiverIds();
        tvEmployee.setText(event.getReceiverNames());
    }

    public void onEventMainThread(C_ChooseEvent event){
        tvCustomer.setText(event.getName());
        // The new customer replaces any earlier one; reset sets the id back to 0.
        customerId=event.getcId();
    }

    /**
     * The picker opens on today, offers years from 1970 to the current year, and stays open after
     * a day is tapped because setCloseOnSingleTapDay is false.
     */
    private void showDay(final int type) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int i, int i1, int i2) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar c = Calendar.getInstance();
                // The month is used directly as Calendar.MONTH, the same zero-based value the
                // picker was given as its initial month.
                c.set(Calendar.YEAR,i);
                c.set(Calendar.MONTH,i1);
                c.set(Calendar.DAY_OF_MONTH,i2);
                // type 0 fills the start date; any other value fills the end date.
                if (type==0)
                {
                    tvStartDate.setText(simpleDateFormat.format(c.getTime()));
                }else {
                    tvOverDate.setText(simpleDateFormat.format(c.getTime()));
                }
            }

        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),true);
        dpd.setYearRange(1970, now.get(Calendar.YEAR));
        dpd.setCloseOnSingleTapDay(false);
        dpd.show(getFragmentManager(), "datepicker");
    }
}
