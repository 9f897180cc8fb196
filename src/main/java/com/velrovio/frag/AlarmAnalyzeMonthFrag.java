/*
 * Shows a per-person monthly attendance list for the month in tvMonth. beginTime and endTime are
 * the first and last days of that month in yyyy-MM-dd and are sent to
 * ReportApi.attendanceMonthReport. The result fills a ListView through one adapter, created on the
 * first success and refilled afterwards. Each arrow shifts the range and label by one month,
 * requests the report, then calls isNext to disable the next arrow once the label reaches the
 * current month.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.AlarmAnalyzeMonthAdp;
import com.velrovio.model.AlarmAnalyzeMonthModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述: 考勤统计月
 */
public class AlarmAnalyzeMonthFrag extends BaseFrag {

    @BindView(click = true, id = R.id.iv_pre_month)
    private ImageView ivMonthPre;
    @BindView(click = true, id = R.id.iv_next_month)
    private ImageView ivMonthNext;
    @BindView(id = R.id.tv_month)
    private TextView tvMonth;
    @BindView(id = R.id.lv_alarm_analyze_month)
    private ListView listView;

    private AlarmAnalyzeMonthAdp adp;

    private String beginTime = "";
    private String endTime = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_alarm_analyze_month, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The range starts at the current month, and the label is formatted from the current time
        // as yyyy-MM.
        beginTime = DateUtil.getMonthOne();
        endTime = DateUtil.getMonthLast();
        tvMonth.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM"));

        attendanceReport();

        //next 置灰
        isNext();
    }

    private void isNext(){
        //下一天,月置灰
        long to = DateUtil.getStringToDate(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM"),"yyyy-MM");
        // Both values are parsed with "yyyy-MM", so the comparison is month against month.
        long from = DateUtil.getStringToDate(tvMonth.getText().toString(),"yyyy-MM");
        if(from >= to){
            ivMonthNext.setImageResource(R.drawable.row_blue_right);
            ivMonthNext.setOnClickListener(null);
        }else{
            ivMonthNext.setImageResource(R.drawable.row_blue_right_select);
            ivMonthNext.setOnClickListener(this);
        }
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_pre_month:
                // Begin and end are derived from the label before it changes, with offset -1 for
                // the previous month.
                beginTime = DateUtil.getMonthOne(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                endTime = DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                tvMonth.setText(DateUtil.getPre(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM"));
                attendanceReport();
                //next 置灰
                isNext();
                break;
            case R.id.iv_next_month:
                beginTime = DateUtil.getMonthOne(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                endTime = DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 1);
                // The new label comes from getMonthLast with offset 1 and output pattern
                // "yyyy-MM". The previous-month branch uses getPre for its label instead.
                tvMonth.setText(DateUtil.getMonthLast(tvMonth.getText().toString(), "yyyy-MM", "yyyy-MM", 1));
                attendanceReport();

                //next 置灰
                isNext();
                break;
        }
    }


    private void attendanceReport(){
        ReportApi.getInstance().attendanceMonthReport(getActivity(), beginTime, endTime, new NetListener<List<AlarmAnalyzeMonthModel>>() {
            @Override
            public void onSuccess(List<AlarmAnalyzeMonthModel> alarmAnalyzeModels) {
                // The adapter is created only once; later results replace its data through
                // setList.
                if(adp == null){
                    adp = new AlarmAnalyzeMonthAdp(getActivity(),alarmAnalyzeModels);
                    listView.setAdapter(adp);
                }else{
                    adp.setList(alarmAnalyzeModels);
                }
            }

            @Override
            public void onFaild(String error) {
                // Before the first success there is no adapter and nothing to clear. Afterwards an
                // empty list replaces the old month's rows.
                if(adp != null){
                    adp.setList(new ArrayList<AlarmAnalyzeMonthModel>());
                }
            }
        },true);
    }

}
