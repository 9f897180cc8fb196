/*
 * Filter panel for a clock-in record list: it holds a start date, an end date and a clock state,
 * and publishes them as a MyAlarmSelectQueryEvent. Both dates start as today. The day, week and
 * month radio buttons, the two date pickers and the reset action rewrite the date labels, and the
 * action sheet sets clockState. The confirm title button converts the labels to yyyy-MM-dd before
 * posting with first argument 0. The cancel button posts first argument 1 with the labels as they
 * are shown.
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
import com.velrovio.event.MyAlarmSelectQueryEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MyAlarmSelectQueryFrag extends SupportFragment {
	
	@BindView(id = R.id.tv_alarm_select_query_start_date)
	private TextView tvStartDate;// 开始时间
	@BindView(id=R.id.ll_alarm_select_query_start_date,click=true)
	private LinearLayout llStartDate;
	@BindView(id=R.id.tv_alarm_select_query_over_date)
	private TextView tvOverDate;// 结束时间
	@BindView(id=R.id.ll_alarm_select_query_over_date,click=true)
	private LinearLayout llOverDate;
	@BindView(id=R.id.tv_alarm_select_query_alarm_select_state)
	private TextView tvselectState;//打卡状态
	@BindView(id=R.id.ll_alarm_select_query_alarm_select_state,click=true)
	private LinearLayout llalarm_selectState;
	@BindView(id=R.id.rg_alarm_select_query)
	private RadioGroup radioGroup;// 快速输入时间
	@BindView(id=R.id.tv_reset,click=true)
	private TextView tvReset;
	@BindView(id=R.id.titlebar_text_title)
	private TextView tvTitle;
	@BindView(id=R.id.titlebar_left_text,click=true)
	private TextView tvLeftText;
	@BindView(id=R.id.titlebar_rigth_text,click=true)
	private TextView tvRightText;
	/**
	 * Filter code sent with the event: 0 for all, 1 for normal and 2 for abnormal, in the same
	 * order as the action sheet buttons.
	 */
	private int clockState = 0;// 打卡状态
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return View.inflate(getActivity(), R.layout.frag_my_alarm_select_query, null);
	}
	@Override
	protected void initIntentData() {
		super.initIntentData();
		tvLeftText.setText("取消");
		tvRightText.setText("确定");
		tvRightText.setVisibility(View.VISIBLE);
		tvLeftText.setVisibility(View.VISIBLE);
		tvTitle.setText("筛选");

		// 默认以当天筛选
		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radiogroup, int id) {
				// The labels use the yyyy-MM-dd EEEE pattern that the confirm branch later parses,
				// so every date written to them must keep that form.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
				Calendar calendar = Calendar.getInstance();
				switch (id) {
				case R.id.rb_day:// 天
					tvStartDate.setText(DateUtil.getCurrentTimeWeek());
					tvOverDate.setText(DateUtil.getCurrentTimeWeek());
					break;
				case R.id.rb_week:// 周
					// The week is set to start on Sunday, and a Sunday first steps back a day. A
					// Wednesday the 10th gives Monday the 8th to Sunday the 14th.
					calendar.setFirstDayOfWeek(Calendar.SUNDAY);
					if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
						calendar.add(Calendar.DAY_OF_MONTH, -1);
					}
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					tvStartDate.setText(sdf.format(calendar.getTime()));
					calendar.add(Calendar.WEEK_OF_MONTH, 1);
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					tvOverDate.setText(sdf.format(calendar.getTime()));
					break;
				case R.id.rb_month:// 月
					// On the 17th of March, day 1 gives March 1. Adding a month gives April 1, and
					// the lenient day 0 then rolls back to March 31, the last day of the current
					// month.
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					tvStartDate.setText(sdf.format(calendar.getTime()));
					calendar.add(Calendar.MONTH, 1);
					calendar.set(Calendar.DAY_OF_MONTH, 0);
					tvOverDate.setText(sdf.format(calendar.getTime()));
					break;
				}
			}

		});
	}
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_left_text://取消
			// Cancel sends the labels unconverted, with the weekday name still included, together
			// with the current clockState.
			EventBus.getDefault().post(
					new MyAlarmSelectQueryEvent(1, clockState, tvStartDate.getText().toString(), tvOverDate.getText()
							.toString()));
			break;
		case R.id.titlebar_rigth_text://确定
			// Strips the weekday name so the event carries plain yyyy-MM-dd dates.
			String startDate = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE",
					"yyyy-MM-dd");
			String endDate = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE",
					"yyyy-MM-dd");
			EventBus.getDefault().post(new MyAlarmSelectQueryEvent(0, clockState, startDate, endDate));
			break;
		case R.id.ll_alarm_select_query_alarm_select_state:// 打卡状态过滤
			showPicActionSheet();
			break;
		case R.id.ll_alarm_select_query_over_date:// 过滤的结束日期
			showDay(1);
			break;
		case R.id.ll_alarm_select_query_start_date:// 过滤的开始日期
			showDay(0);
			break;
		case R.id.ll_alarm_select_query_see_people://发给谁
			Bundle bundle=new Bundle();
			bundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
			break;
		// Reset restores today for both dates and sets the state back to all. Checking rb_day
		// fires the radio listener when another button was checked, which writes today again.
		case R.id.tv_reset:
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			clockState = 0;
			tvselectState.setText("");
			radioGroup.check(R.id.rb_day);
			break;
		}
	}
	private void showPicActionSheet() {
		// setTheme changes the theme of the whole activity, and the change stays after the sheet
		// is dismissed.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("全部", "正常", "异常").setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// The index follows the order passed to setOtherButtonTitles, so any
						// reordering of those titles must be matched here.
						switch (index) {
						case 0:// 全部
							clockState = 0;
							tvselectState.setText("全部");
							break;
						case 1:// 正常
							clockState = 1;
							tvselectState.setText("正常");
							break;
						case 2:// 异常
							clockState = 2;
							tvselectState.setText("异常");
							break;
						}
					}

					@Override
					public void onDismiss(ActionSheet arg0, boolean arg1) {

					}
				}).show();
	}
	/**
	 * A type of 0 writes the chosen date to the start label, and any other value writes to the end
	 * label. The picker opens on today and offers years from 1970 through the current year.
	 */
	private void showDay(final int type) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
				Calendar calendar = Calendar.getInstance();
				// The picker's month is zero-based, like Calendar.MONTH, because it was seeded
				// with calendar.get(Calendar.MONTH), so it can be set directly.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				if (type == 0) {
					tvStartDate.setText(sdf.format(calendar.getTime()));
				} else {
					tvOverDate.setText(sdf.format(calendar.getTime()));
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		dpd.setYearRange(1970, calendar.get(Calendar.YEAR));
		dpd.setCloseOnSingleTapDay(false);
		dpd.show(getFragmentManager(), "datepicker");
	}
}
