/*
 * Shows one month of diary report rows in a list, with arrows that step the month back or forward.
 * The month label text, in "yyyy-MM" form, drives each step. Every arrow click derives new begin
 * and end dates from it, then rewrites the label, reloads the report and rechecks the next arrow.
 * initIntentData sets up the current month, and fetchData triggers the first load. The list
 * adapter is created on the first successful response and reused after that.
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
import com.velrovio.adp.DiaryReportMonthAdp;
import com.velrovio.model.DiaryReportMonthModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class DiaryReportMonthFrag extends LazyFrag {

	/**
	 * 月分析
	 */
	@BindView(id = R.id.lv_alarm_analyze_month)
	private ListView listView;
	@BindView(id = R.id.iv_pre_month,click = true)
	private ImageView ivMonthPre;
	@BindView(id = R.id.iv_next_month, click = true)
	private ImageView ivMonthNext;
	@BindView(id = R.id.tv_month)
	private TextView tvMonth;

	private DiaryReportMonthAdp adp;

	/**
	 * Begin and end dates of the shown month, sent with each report request; they stay empty until
	 * initIntentData runs.
	 */
	private String mBegin="",mEnd="";
	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

		return View.inflate(getActivity(), R.layout.frag_diary_report_month, null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		mBegin=DateUtil.getMonthOne();
		mEnd=DateUtil.getMonthLast();
		tvMonth.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM"));
		// Runs right after the label is set to the current month, so the next arrow starts out
		// disabled.
		isNext();
	}

	@Override
	public void fetchData() {
		attendanceReport();
	}

	// The "next month" arrow is only active while the shown month lies before the current one
	private void isNext(){
		String s=DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM");
		long time= DateUtil.getStringToDate(s, "yyyy-MM");
		// Both values are parsed with the same pattern, so a label equal to the current month
		// gives time1 == time and disables the arrow.
		long time1= DateUtil.getStringToDate(tvMonth.getText().toString(), "yyyy-MM");
		if (time1>=time) {
			ivMonthNext.setImageResource(R.drawable.row_blue_right);
			ivMonthNext.setOnClickListener(null);
		}
		else{
			ivMonthNext.setImageResource(R.drawable.row_blue_right_select);
			ivMonthNext.setOnClickListener(this);
		}
	}

	@Override
	protected void widgetClick(View view) {
		super.widgetClick(view);
		int id = view.getId();
		switch (id) {
			case R.id.iv_next_month:
				mBegin=DateUtil.getMonthOne(tvMonth.getText().toString(),"yyyy-MM","yyyy-MM-dd",1);
				mEnd=DateUtil.getMonthLast(tvMonth.getText().toString(),"yyyy-MM","yyyy-MM-dd",1);
				// getMonthLast with output pattern "yyyy-MM" is used here only to produce the next
				// month's label text.
				tvMonth.setText(DateUtil.getMonthLast(tvMonth.getText().toString(),"yyyy-MM","yyyy-MM",1));
				attendanceReport();
				// Called after the label changes, so stepping forward into the current month
				// disables the arrow again.
				isNext();
				break;
			case R.id.iv_pre_month:
				mBegin=DateUtil.getMonthOne(tvMonth.getText().toString(),"yyyy-MM","yyyy-MM-dd",-1);
				mEnd=DateUtil.getMonthLast(tvMonth.getText().toString(),"yyyy-MM","yyyy-MM-dd",-1);
				tvMonth.setText(DateUtil.getPre(tvMonth.getText().toString(),"yyyy-MM","yyyy-MM"));
				attendanceReport();
				isNext();
				break;
		}

	}

	private void attendanceReport() {
		ReportApi.getInstance().diaryReportMonth(getActivity(), mBegin, mEnd, new NetListener<List<DiaryReportMonthModel>>() {
			@Override
			public void onSuccess(List<DiaryReportMonthModel> diaryAlarmModels) {
				// The first success creates and attaches the adapter; later months only replace
				// its list.
				if (adp == null) {
					adp = new DiaryReportMonthAdp(getActivity(),diaryAlarmModels);
					listView.setAdapter(adp);
				} else {
					adp.setList(diaryAlarmModels);
				}
			}

			@Override
			public void onFaild(String data) {
				// Empties the list on failure so rows from the previous month are not shown under
				// the new label; before any success there is nothing to clear.
				if (adp != null) {
					adp.setList(new ArrayList<DiaryReportMonthModel>());
				}
				ViewInject.toast(data);
			}
		}, false);
	}
}
