/*
 * Shows one day's attendance summary: counts, proportional bars and name lists for five
 * categories. beginTime and endTime hold the same yyyy-MM-dd day and are sent to
 * ReportApi.attendanceReport. tvDate holds that day formatted with its weekday and is the value
 * the arrows step from. Each arrow press recomputes both fields from tvDate, updates the label,
 * requests the report, then calls isNext, so the next arrow is disabled once the label reaches
 * today.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.model.AlarmAnalyezeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述: 考勤统计日
 */
public class AlarmAnalyzeDayFrag extends BaseFrag {
    @BindView(id = R.id.tv_alarm_analyze_yes)
    private TextView tvYes;
    @BindView(id = R.id.tv_alarm_analyze_no)
    private TextView tvNo;
    @BindView(id = R.id.tv_alarm_analyze_late)
    private TextView tvLate;
    @BindView(id = R.id.tv_alarm_analyze_leave_early)
    private TextView tvLeaveEarly;
    @BindView(id = R.id.tv_alarm_analyze_take)
    private TextView tvTake;

    @BindView(id = R.id.pb_alarm_analyze_yes)
    private ProgressBar pbYes;
    @BindView(id = R.id.pb_alarm_analyze_no)
    private ProgressBar pbNo;
    @BindView(id = R.id.pb_alarm_analyze_late)
    private ProgressBar pbLate;
    @BindView(id = R.id.pb_alarm_analyze_leave_early)
    private ProgressBar pbLeaveEarly;
    @BindView(id = R.id.pb_alarm_analyze_take)
    private ProgressBar pbTake;

    @BindView(id = R.id.tv_list_alarm_analyze_yes)
    private TextView tvListYes;
    @BindView(id = R.id.tv_list_alarm_analyze_no)
    private TextView tvListNo;
    @BindView(id = R.id.tv_list_alarm_analyze_late)
    private TextView tvListLate;
    @BindView(id = R.id.tv_list_alarm_analyze_leave_early)
    private TextView tvListLeaveEarly;
    @BindView(id = R.id.tv_list_alarm_analyze_take)
    private TextView tvListTake;

    @BindView(id = R.id.tv_list_alarm_analyze_yes_name)
    private TextView tvListYesName;
    @BindView(id = R.id.tv_list_alarm_analyze_no_name)
    private TextView tvListNoName;
    @BindView(id = R.id.tv_list_alarm_analyze_late_name)
    private TextView tvListLateName;
    @BindView(id = R.id.tv_list_alarm_analyze_leave_early_name)
    private TextView tvListLeaveEarlyName;
    @BindView(id = R.id.tv_list_alarm_analyze_take_name)
    private TextView tvListTakeName;

    @BindView(click = true, id = R.id.iv_pre)
    private ImageView ivPre;
    @BindView(click = true, id = R.id.iv_next)
    private ImageView ivNext;

    @BindView(id = R.id.tv_date)
    private TextView tvDate;
    /**
     * The query day in yyyy-MM-dd. endTime always receives the same value, so each request covers
     * a single day.
     */
    private String beginTime = "";
    private String endTime;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_alarm_analyze_day, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Both ends start at the current day, so the first report and the date label are for
        // today.
        beginTime = DateUtil.getDateTo3String(System.currentTimeMillis());
        endTime = DateUtil.getDateTo3String(System.currentTimeMillis());
        tvDate.setText(DateUtil.getCurrentTimeWeek());
        attendanceReport();

        //next 置灰
        isNext();
    }

    /**
     * Parses today's label and tvDate with the same "yyyy-MM-dd EEEE" pattern, so the comparison
     * is day against day. When the shown day is not earlier than today, the arrow gets the plain
     * icon and loses its listener. Otherwise it gets the select icon and this fragment as listener
     * again.
     */
    private void isNext(){
        //下一天,月置灰
        long to = DateUtil.getStringToDate(DateUtil.getCurrentTimeWeek(),"yyyy-MM-dd EEEE");
        long from = DateUtil.getStringToDate(tvDate.getText().toString(),"yyyy-MM-dd EEEE");
        if(from >= to){
            ivNext.setImageResource(R.drawable.row_blue_right);
            // A null listener stops clicks from reaching widgetClick, so iv_next cannot move past
            // today.
            ivNext.setOnClickListener(null);
        }else{
            ivNext.setImageResource(R.drawable.row_blue_right_select);
            ivNext.setOnClickListener(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_pre:
                // tvDate is read twice with different output patterns: first for the query date,
                // then for the new label. The label must still hold the old day when beginTime is
                // derived, so this order matters.
                beginTime = DateUtil.getPre(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                endTime = beginTime;
                tvDate.setText(DateUtil.getPre(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd EEEE"));
                attendanceReport();

                //next 置灰
                isNext();
                break;
            case R.id.iv_next:
                // Same order as the previous-day branch: derive the query day from the old label,
                // then replace the label.
                beginTime = DateUtil.getNext(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                endTime = beginTime;
                tvDate.setText(DateUtil.getNext(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd EEEE"));
                attendanceReport();

                //next 置灰
                isNext();
                break;
        }
    }

    /**
     * 获取考勤数据
     */
    private void attendanceReport(){
        ReportApi.getInstance().attendanceReport(getActivity(), beginTime, endTime, 1,new NetListener<AlarmAnalyezeModel>() {
            @Override
            public void onSuccess(AlarmAnalyezeModel alarmAnalyezeModel) {
                // Each array's length is that category's headcount; the same arrays supply the
                // names below.
                tvYes.setText(alarmAnalyezeModel.y_clock.length + "人");
                tvNo.setText(alarmAnalyezeModel.n_clock.length + "人");
                tvLate.setText(alarmAnalyezeModel.late.length + "人");
                tvLeaveEarly.setText(alarmAnalyezeModel.leave_early.length + "人");
                tvTake.setText(alarmAnalyezeModel.take.length + "人");

                // pt is the total across all five categories and serves as the shared bar maximum,
                // so each bar shows its category's share. For example, 6 normal, 2 missing, 1
                // late, 0 early and 1 absent from post give pt 10, and the normal bar sits at 6 of
                // 10. When every array is empty, pt and all progress values are 0.
                int pt = alarmAnalyezeModel.y_clock.length + alarmAnalyezeModel.n_clock.length +
                        alarmAnalyezeModel.late.length + alarmAnalyezeModel.leave_early.length + alarmAnalyezeModel.take.length;
                pbYes.setMax(pt);
                pbNo.setMax(pt);
                pbLate.setMax(pt);
                pbLeaveEarly.setMax(pt);
                pbTake.setMax(pt);

                pbYes.setProgress(alarmAnalyezeModel.y_clock.length);
                pbNo.setProgress(alarmAnalyezeModel.n_clock.length);
                pbLate.setProgress(alarmAnalyezeModel.late.length);
                pbLeaveEarly.setProgress(alarmAnalyezeModel.leave_early.length);
                pbTake.setProgress(alarmAnalyezeModel.take.length);


                tvListYes.setText("正常打卡" + alarmAnalyezeModel.y_clock.length + "人");
                tvListNo.setText("未打卡" + alarmAnalyezeModel.n_clock.length + "人");
                tvListLate.setText("迟到" + alarmAnalyezeModel.late.length + "人");
                tvListLeaveEarly.setText("早退" + alarmAnalyezeModel.leave_early.length + "人");
                tvListTake.setText("脱岗" + alarmAnalyezeModel.take.length + "人");

                // Each name array is joined into one line with single spaces between names.
                tvListYesName.setText(StringUtils.converStrsToStr(alarmAnalyezeModel.y_clock," "));
                tvListNoName.setText(StringUtils.converStrsToStr(alarmAnalyezeModel.n_clock," "));
                tvListLateName.setText(StringUtils.converStrsToStr(alarmAnalyezeModel.late," "));
                tvListLeaveEarlyName.setText(StringUtils.converStrsToStr(alarmAnalyezeModel.leave_early," "));
                tvListTakeName.setText(StringUtils.converStrsToStr(alarmAnalyezeModel.take," "));
            }

            @Override
            public void onFaild(String error) {
                // The previous day's figures no longer match the date label, so clear them.
                tvYes.setText(""); tvNo.setText(""); tvLate.setText(""); tvLeaveEarly.setText(""); tvTake.setText("");
                pbYes.setProgress(0); pbNo.setProgress(0); pbLate.setProgress(0); pbLeaveEarly.setProgress(0); pbTake.setProgress(0);
                tvListYes.setText(""); tvListNo.setText(""); tvListLate.setText(""); tvListLeaveEarly.setText(""); tvListTake.setText("");
                tvListYesName.setText(""); tvListNoName.setText(""); tvListLateName.setText(""); tvListLeaveEarlyName.setText(""); tvListTakeName.setText("");
                // getActivity returns null once the fragment is detached, so the toast is shown
                // only while a context is available.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        },true);
    }

}
