/*
 * Shows, for one day, how many people submitted a daily report and the list of entries, starting
 * at today and stepping a day back or forward. The text of tvDate, in "yyyy-MM-dd EEEE" form,
 * holds the current day. beginTime and endTime carry that same day as "yyyy-MM-dd" for ReportApi.
 * fetchData loads the first page, each arrow tap shifts the day and reloads, and isNext blocks
 * moving past today.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.adp.DiaryReportDayAdp;
import com.velrovio.model.DiaryReportDayModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 日报统计
 */

public class DiaryReportDayFrag extends LazyFrag {

    @BindView(id = R.id.tv_date)
    private TextView tvDate;

    @BindView(id = R.id.tv_diary_report_num)
    private TextView tvNum;
    @BindView(id = R.id.lv_diary_report)
    private ListView listView;

    @BindView(click = true, id = R.id.iv_pre)
    private ImageView ivPre;

    @BindView(click = true, id = R.id.iv_next)
    private ImageView ivNext;

    private DiaryReportDayAdp dayAdp;
    /**
     * Set together everywhere they change, so both always hold the same day and each query covers
     * one day.
     */
    private String beginTime = "";
    private String endTime;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_diary_report_day, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        beginTime = DateUtil.getDateTo3String(System.currentTimeMillis());
        endTime = DateUtil.getDateTo3String(System.currentTimeMillis());
        tvDate.setText(DateUtil.getCurrentTimeWeek());
        isNext();
    }

    @Override
    public void fetchData() {
        attendanceReport();
    }

    /**
     * Parses today and the shown date with the same pattern. If the shown day is today or later,
     * the next arrow is greyed and loses its listener. Otherwise it is re-enabled, e.g. after
     * stepping back to yesterday.
     */
    private void isNext() {
        long date = DateUtil.getStringToDate(DateUtil.getCurrentTimeWeek(), "yyyy-MM-dd EEEE");
        long stringToDate = DateUtil.getStringToDate(tvDate.getText().toString(), "yyyy-MM-dd EEEE");
        if (stringToDate >= date) {
            ivNext.setImageResource(R.drawable.row_blue_right);
            ivNext.setOnClickListener(null);
        } else {
            ivNext.setImageResource(R.drawable.row_blue_right_select);
            ivNext.setOnClickListener(this);
        }
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_pre://上一天
                // Both query dates come from tvDate's old text before the next line replaces it;
                // setting tvDate first would move the query two days back.
                beginTime = DateUtil.getPre(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                endTime = DateUtil.getPre(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                tvDate.setText(DateUtil.getPre(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd EEEE"));
                // isNext runs after tvDate changes, so stepping back from today re-enables the
                // next arrow.
                attendanceReport();
                isNext();

                break;

            case R.id.iv_next:// 下一天

                beginTime = DateUtil.getNext(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                endTime = DateUtil.getNext(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                tvDate.setText(DateUtil.getNext(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd EEEE"));
                attendanceReport();
                isNext();
                break;

        }
    }


    /**
     * 查询日报统计
     */
    private void attendanceReport() {
        // On success the count line shows y_j submitted and n_j not submitted. The adapter is
        // created once and later refilled through setList. On failure the error text replaces the
        // count, and the list adapter is removed and set to null, so the next success builds a
        // fresh adapter.
        ReportApi.getInstance().diaryReportDay(getActivity(), beginTime, endTime,
                new NetListener<DiaryReportDayModel>() {
                    @Override
                    public void onSuccess(DiaryReportDayModel response) {
                        tvNum.setText("已提交" + response.y_j + "人，未提交" + response.n_j + "人");
                        if (dayAdp == null) {
                            dayAdp = new DiaryReportDayAdp(getActivity(), response.list);
                            listView.setAdapter(dayAdp);
                        } else {
                            dayAdp.setList(response.list);
                        }

                    }

                    @Override
                    public void onFaild(String errMsg) {
                        tvNum.setText(errMsg);
                        listView.setAdapter(null);
                        dayAdp = null;
                    }
                }, false);
    }

}
