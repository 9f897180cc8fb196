/*
 * Builds a task filter form and sends its result to other screens as a WorkTaskQueryEvent on
 * EventBus. The constructor's type (0, 1 or 2) decides which person rows show and whether the
 * current user's id is prefilled as receiver or as nibsId. Dates are held as display text in
 * "yyyy-MM-dd EEEE" and are filled by the day, week and month presets, by the date picker or by
 * reset. Person choices come back as Receiver_Event, and isReceiver, set by whichever row was
 * tapped last, routes each one to receiver or nibsId. Confirm sends code 0 with the dates
 * reformatted to "yyyy-MM-dd", and cancel sends code 1 with the display text.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WorkTaskQueryEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.util.UserCache;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WorkTaskQueryFrag extends SupportFragment {

    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(id = R.id.ll_work_task_query_start_date, click = true)
    private LinearLayout llStartDate;
    @BindView(id = R.id.tv_work_task_query_start_date)
    private TextView tvStartDate;

    @BindView(id = R.id.ll_work_task_query_over_date, click = true)
    private LinearLayout llOverDate;
    @BindView(id = R.id.tv_work_task_query_over_date)
    private TextView tvOverDate;

    @BindView(id = R.id.ll_work_task_query_see, click = true)
    private LinearLayout llSee;
    @BindView(id = R.id.tv_work_task_query_see)
    private TextView tvSee;

    @BindView(id = R.id.ll_work_task_query_see_people, click = true)
    private LinearLayout llSeePeople;
    @BindView(id = R.id.tv_work_task_query_see_people)
    private TextView tvSeePeople;

    @BindView(id = R.id.rg_work_task_query)
    private RadioGroup radioGroup;

    @BindView(id = R.id.et_work_task_query_title)
    private EditText etTitle;

    @BindView(id = R.id.tv_reset, click = true)
    private TextView tvReset;

    /**
     * Ids of the chosen people as strings, "0" while nothing is chosen; nibsId goes with the tvSee
     * row and receiver with tvSeePeople.
     */
    private String nibsId = "0";
    private String receiver = "0";
    /**
     * Picks the field the next Receiver_Event fills: true for receiver, false for nibsId. It is
     * set just before the picker opens.
     */
    private boolean isReceiver = true;
    private int type;//0、1、2  代表多个页面


    /**
     * type is read only in initIntentData, so it has to be set here, before the view is built.
     */
    public WorkTaskQueryFrag(int type) {
        this.type = type;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_work_task_query,null);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");

        // Paired with unregister in onDestroy, so Receiver_Event reaches this form only while it
        // exists.
        EventBus.getDefault().register(this);

        // A type other than 0, 1 or 2 leaves both rows as inflated and both ids at "0".
        switch (type){
            case 0: //我收到的
                llSee.setVisibility(View.GONE);
                receiver = UserCache.getInstance(getActivity()).getUserId();
                llSeePeople.setVisibility(View.VISIBLE);
                break;
            case 1: //我发出的
                llSee.setVisibility(View.VISIBLE);
                llSeePeople.setVisibility(View.GONE);
                nibsId = UserCache.getInstance(getActivity()).getUserId();
                break;
            case 2:     //看板的界面筛选
                llSee.setVisibility(View.VISIBLE);
                llSeePeople.setVisibility(View.VISIBLE);
                break;
        }
        // Both dates start at today, the same value the rb_day choice sets.
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each preset writes dates in the pattern that confirm later converts from.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                switch (i){
                    case R.id.rb_day:
                        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                        break;
                    case R.id.rb_week:
                        // The week is set to run Sunday to Saturday, and a Sunday first steps back
                        // a day. Wednesday 2024-01-10 gives Monday 01-08 and then Sunday 01-14.
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        tvStartDate.setText(format.format(calendar.getTime()));
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        tvOverDate.setText(format.format(calendar.getTime()));
                        break;
                    case R.id.rb_month:
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        tvStartDate.setText(format.format(calendar.getTime()));
                        calendar.add(Calendar.MONTH, 1);
                        // Day 0 of the next month rolls back to the last day of the current one:
                        // 2024-02-15 gives start 2024-02-01, then 2024-03-01, then end 2024-02-29.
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
        switch (v.getId()){
            case R.id.ll_work_task_query_start_date:
                showDay(0);
                break;
            case R.id.ll_work_task_query_over_date:
                showDay(1);
                break;
            case R.id.ll_work_task_query_see:
                Bundle bundle1 = new Bundle();
                // Marks the next Receiver_Event as the nibsId choice; the picker opens with
                // "boolean" set to true.
                isReceiver = false;
                bundle1.putBoolean("boolean",true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,bundle1);
                break;
            case R.id.ll_work_task_query_see_customer:  //选择客户
                Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
                intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent);
                break;
            case R.id.ll_work_task_query_see_people:
                Bundle bundle = new Bundle();
                // Marks the next Receiver_Event as the receiver choice.
                isReceiver = true;
                bundle.putBoolean("boolean",true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,bundle);
                break;
            case R.id.titlebar_rigth_text:
                // The display text is parsed with its own pattern and written out as plain
                // "yyyy-MM-dd" for the query. The title text may be empty.
                String start = DateUtil.getStringToString(tvStartDate.getText().toString(),"yyyy-MM-dd EEEE","yyyy-MM-dd");
                String over = DateUtil.getStringToString(tvOverDate.getText().toString(),"yyyy-MM-dd EEEE","yyyy-MM-dd");
                // The first argument is 0 here and 1 for the cancel button, so subscribers can
                // tell the two apart.
                EventBus.getDefault().post(new WorkTaskQueryEvent(0,etTitle.getText().toString(),nibsId,receiver,start,over));
                break;
            case R.id.titlebar_left_text:
                // Unlike confirm, the dates go out as display text, without conversion.
                EventBus.getDefault().post(new WorkTaskQueryEvent(1,etTitle.getText().toString(),nibsId,receiver,tvStartDate.getText().toString(),tvOverDate.getText().toString()));
                break;
            case R.id.tv_reset:
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                // Only the dates, receiver and radio choice are reset; nibsId, tvSee and the title
                // keep their values.
                receiver = "0";
                tvSeePeople.setText("");
                // Checking rb_day fires the listener only if another button was checked, and that
                // sets today's date again.
                radioGroup.check(R.id.rb_day);
                break;
        }

    }

    /**
     * EventBus calls this on the main thread for each Receiver_Event, with the picker's ids and
     * names as strings.
     */
    public void onEventMainThread(Receiver_Event event) {
        if(isReceiver){
            receiver = event.getReceiverIds();
            tvSeePeople.setText(event.getReceiverNames());
        }else{
            nibsId = event.getReceiverIds();
            tvSee.setText(event.getReceiverNames());
        }
    }


    /**
     * 选择日期
     */
    private void showDay(final int type) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar cr = Calendar.getInstance();
                cr.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is set unchanged: picking 5
                // March 2024 arrives as 2024, 2, 5.
                cr.set(Calendar.MONTH, monthOfYear);
                cr.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This type is the parameter, 0 for the start date and 1 for the end date, and it
                // hides the field of the same name.
                if(type==0){
                    tvStartDate.setText(format.format(cr.getTime()));
                }else{
                    tvOverDate.setText(format.format(cr.getTime()));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        // Only years from 1970 through the current year are offered.
        dialog.setYearRange(1970, calendar.get(Calendar.YEAR));
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(getFragmentManager(), "datepicker");
    }
}
