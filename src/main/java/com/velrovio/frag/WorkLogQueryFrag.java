/*
 * Builds a filter form for work logs with a date range, a report type and chosen receivers, then
 * posts a WorkLogQueryEvent on EventBus when a title-bar button is pressed. Confirm sends the
 * dates reformatted to yyyy-MM-dd and a trailing 0; cancel sends the shown date text and a
 * trailing 1. The date presets, the picker and the receiver flow work as in the exam filter, with
 * receivers returned through a Receiver_Event while the fragment is registered.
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
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WorkLogQueryEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WorkLogQueryFrag extends SupportFragment {
	@BindView(id = R.id.titlebar_text_title) private TextView tvTitle;
	@BindView(id = R.id.titlebar_left_text, click = true) private TextView tvLeftText;
	@BindView(id = R.id.titlebar_rigth_text, click = true) private TextView tvRightText;
	@BindView(id = R.id.rg_work_log_query) private RadioGroup radioGroup;
	@BindView(id = R.id.tv_work_log_query_type) private TextView tvType;
	@BindView(id = R.id.ll_work_log_query_type, click = true) private LinearLayout llType;
	@BindView(id = R.id.tv_work_log_start_date) private TextView tvStartDate;
	@BindView(id = R.id.ll_work_log_start_date, click = true) private LinearLayout llStartDate;
	@BindView(id = R.id.tv_work_log_over_date) private TextView tvOverDate;
	@BindView(id = R.id.ll_work_log_over_date, click = true) private LinearLayout llOverDate;
	@BindView(id = R.id.tv_work_log_people) private TextView tvPeople;
	@BindView(id = R.id.ll_work_log_people, click = true) private LinearLayout llPeople;
	@BindView(id = R.id.tv_reset, click = true) private TextView tvReset;
	/**
	 * Empty until receivers are picked or the form is reset, when it becomes "0".
	 */
	private String receiver = "";
	/**
	 * 0 stands for all types; the type sheet sets 1, 2 or 3.
	 */
	private int type;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.frag_work_log_query, null);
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
		
		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The confirm handler parses the text back with this pattern, so the two must
				// match.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
				Calendar cl = Calendar.getInstance();
				if (checkedId == R.id.rb_day) {
					tvStartDate.setText(DateUtil.getCurrentTimeWeek());
					tvOverDate.setText(DateUtil.getCurrentTimeWeek());
				}else if (checkedId == R.id.rb_week) {
					// The week is set to start on Sunday, and a Sunday first steps back a day, so
					// the Sunday lands six days after the Monday.
					cl.setFirstDayOfWeek(Calendar.SUNDAY);
					if (cl.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
						cl.add(Calendar.DAY_OF_MONTH, -1);
					}
					// On a Sunday the step back to Saturday keeps this set inside the week that is
					// ending, not the next one.
					cl.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					tvStartDate.setText(sdf.format(cl.getTime()));
					cl.add(Calendar.WEEK_OF_MONTH, 1);
					cl.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					tvOverDate.setText(sdf.format(cl.getTime()));
				}else if (checkedId == R.id.rb_month) {
					cl.set(Calendar.DAY_OF_MONTH, 1);
					tvStartDate.setText(sdf.format(cl.getTime()));
					cl.add(Calendar.MONTH, 1);
					// In a 30-day month, on the 10th, the end is first the 1st of the next month;
					// day 0 then rolls it back to the 30th.
					cl.set(Calendar.DAY_OF_MONTH, 0);
					tvOverDate.setText(sdf.format(cl.getTime()));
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
		case R.id.ll_work_log_over_date:
		// Either end-date row id opens the picker for the end date.
		case R.id.ll_work_task_query_over_date:
			showDay(1);
			break;
		case R.id.ll_work_log_start_date:
			showDay(0);
			break;
		case R.id.ll_work_log_query_type:
			showPicActionSheet();
			break;
		case R.id.ll_work_log_people:
			Bundle bundle = new Bundle();
			// The picked receivers come back later through onEventMainThread(Receiver_Event), not
			// here.
			bundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
			break;
		// Sets the dates to today, receiver to "0", type to all (0), and checks the day option;
		// the listener rewrites the dates only if day was not already checked.
		case R.id.tv_reset:
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			receiver = "0";
			tvPeople.setText("");
			tvType.setText("全部");
			type = 0;
			radioGroup.check(R.id.rb_day);
			break;
		case R.id.titlebar_left_text:
			// Sends the dates in their displayed weekday form and 1 as the last argument, unlike
			// confirm.
			EventBus.getDefault().post(new WorkLogQueryEvent(receiver, tvStartDate.getText().toString(), tvOverDate.getText().toString(), type, 1));
			break;
		case R.id.titlebar_rigth_text:
			String startDate = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE","yyyy-MM-dd");
			String overDate = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE","yyyy-MM-dd");
			// The dates lose their weekday part before posting, so yyyy-MM-dd reaches the
			// subscriber.
			EventBus.getDefault().post(new WorkLogQueryEvent(receiver, startDate, overDate, type, 0));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the receiver ids with the new selection and shows the matching names.
	 */
	public void onEventMainThread(Receiver_Event event) {
		receiver = event.getReceiverIds();
		tvPeople.setText(event.getReceiverNames());
	}

	private void showDay(final int type) {
		Calendar mCalendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int month, int day) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
				// Only the date fields are set, so the time of day stays the current one.
				Calendar cl = Calendar.getInstance();
				cl.set(Calendar.YEAR, year);
				cl.set(Calendar.MONTH, month);
				cl.set(Calendar.DAY_OF_MONTH, day);
				if (type == 0) {
					tvStartDate.setText(sdf.format(cl.getTime()));
				}else {
					tvOverDate.setText(sdf.format(cl.getTime()));
				}
			}

		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), true);
		// The picker opens on today and offers years from 1970 to the current year.
		datePickerDialog.setYearRange(1970, mCalendar.get(Calendar.YEAR));
		datePickerDialog.setCloseOnSingleTapDay(false);
		datePickerDialog.show(getFragmentManager(), "datepicker");
	}
	
	private void showPicActionSheet() {
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("日报", "周报", "月报", "全部").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// Indices 0 to 2 map to types 1 to 3 and index 3 maps to 0, the all value also
				// used by default and on reset; cancelling leaves type unchanged.
				switch (index) {
				case 0:
					tvType.setText("日报");
					type = 1;
					break;
				case 1:
					tvType.setText("周报");
					type = 2;
					break;
				case 2:
					tvType.setText("月报");
					type = 3;
					break;
				case 3:
					tvType.setText("全部");
					type = 0;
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

}
