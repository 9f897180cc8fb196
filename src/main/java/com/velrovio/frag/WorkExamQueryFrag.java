/*
 * Builds a filter form with a date range, a type loaded from the server, a state and, when sort is
 * 1, chosen receivers. The choices sit in the views and in the receiver, type and state fields
 * until a title-bar button posts a WorkExamQueryEvent on EventBus. Confirm sends dates reformatted
 * to yyyy-MM-dd and a trailing 0; cancel sends the shown date text and a trailing 1. Receivers are
 * picked on another page and come back as a Receiver_Event, which arrives only between registering
 * in initIntentData and unregistering in onDestroy.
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
import com.velrovio.event.WorkExamQueryEvent;
import com.velrovio.model.ApprovalTypeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WorkExamQueryFrag extends SupportFragment {
	@BindView(id = R.id.titlebar_text_title) private TextView tvTitle;
	@BindView(id = R.id.titlebar_left_text, click = true) private TextView tvLeftText;
	@BindView(id = R.id.titlebar_rigth_text, click = true) private TextView tvRightText;
	@BindView(id = R.id.rg_work_exam_query) private RadioGroup radioGroup;
	@BindView(id = R.id.tv_work_exam_query_type) private TextView tvType;
	@BindView(id = R.id.ll_work_exam_query_type, click = true) private LinearLayout llType;
	@BindView(id = R.id.tv_work_exam_start_date) private TextView tvStartDate;
	@BindView(id = R.id.ll_work_exam_start_date, click = true) private LinearLayout llStartDate;
	@BindView(id = R.id.tv_work_exam_over_date) private TextView tvOverDate;
	@BindView(id = R.id.ll_work_exam_over_date, click = true) private LinearLayout llOverDate;
	@BindView(id = R.id.tv_work_exam_people) private TextView tvPeople;
	@BindView(id = R.id.ll_work_exam_people, click = true) private LinearLayout llPeople;
	@BindView(id = R.id.tv_work_exam_query_state) private TextView tvState;
	@BindView(id = R.id.ll_work_exam_query_state, click = true) private LinearLayout llState;
	@BindView(id = R.id.tv_reset, click = true) private TextView tvReset;
	/**
	 * "0" until a receiver is picked; with sort 0 it is replaced by the current user's id in
	 * initIntentData and again on reset.
	 */
	private String receiver = "0";
	/**
	 * Stays 0 until an entry in the type sheet is chosen; reset puts it back to 0.
	 */
	private int type;
	/**
	 * -1 marks that no state has been chosen; the state sheet sets 0, 1 or 2.
	 */
	private int state = -1;
	/**
	 * Chooses the mode in initIntentData: 0 hides the people row and fixes receiver to the current
	 * user, 1 shows the row, and any other value (including the default 0 from the no-argument
	 * constructor) changes nothing there.
	 */
	private int sort;
	
	public WorkExamQueryFrag(){
	}
	
	public WorkExamQueryFrag(int sort){
		this.sort = sort;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.frag_work_exam_query, null);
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
		
		switch (sort) {
		case 0:
			llPeople.setVisibility(View.GONE);
			receiver = UserCache.getInstance(getActivity()).getUserId();
			break;
		case 1:
			llPeople.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The confirm handler parses the date text back with this same pattern, so the
				// displayed format and that parse must stay in step.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
				Calendar cl = Calendar.getInstance();
				if (checkedId == R.id.rb_day) {
					tvStartDate.setText(DateUtil.getCurrentTimeWeek());
					tvOverDate.setText(DateUtil.getCurrentTimeWeek());
				}else if (checkedId == R.id.rb_week) {
					// The week is set to start on Sunday, and a Sunday first steps back a day. It
					// takes Monday of this week, then Sunday of the next week, which is six days
					// after that Monday.
					cl.setFirstDayOfWeek(Calendar.SUNDAY);
					if (cl.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
						cl.add(Calendar.DAY_OF_MONTH, -1);
					}
					// For example, on a Wednesday this moves back two days to Monday, and the end
					// then lands on the Sunday six days later.
					cl.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					tvStartDate.setText(sdf.format(cl.getTime()));
					cl.add(Calendar.WEEK_OF_MONTH, 1);
					cl.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					tvOverDate.setText(sdf.format(cl.getTime()));
				}else if (checkedId == R.id.rb_month) {
					cl.set(Calendar.DAY_OF_MONTH, 1);
					tvStartDate.setText(sdf.format(cl.getTime()));
					cl.add(Calendar.MONTH, 1);
					// Day 0 rolls back to the last day of the previous month: on the 15th of March
					// the start is March 1, adding a month gives April 1, and day 0 turns that
					// into March 31.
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
		case R.id.ll_work_exam_over_date:
		// Either end-date row id opens the picker for the end date.
		case R.id.ll_work_task_query_over_date:
			showDay(1);
			break;
		case R.id.ll_work_exam_start_date:
			showDay(0);
			break;
		case R.id.ll_work_exam_people:
			Bundle bundle = new Bundle();
			// The chosen receivers do not come back as a return value; they arrive later through
			// onEventMainThread(Receiver_Event).
			bundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
			break;
		case R.id.ll_work_exam_query_type:
			approvalTypeList();
			break;
		case R.id.ll_work_exam_query_state:
			showStateActionSheet();
			break;
		// Restores the defaults, keeping receiver pinned to the current user when sort is 0.
		// Checking the day option rewrites both dates again through the listener only if day
		// was not already checked.
		case R.id.tv_reset:
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			receiver = sort == 0 ? UserCache.getInstance(getActivity()).getUserId() : "0";
			type = 0;
			state = -1;
			tvPeople.setText("");
			radioGroup.check(R.id.rb_day);
			break;
		case R.id.titlebar_left_text:
			// Differs from confirm in two ways: the dates keep the displayed weekday pattern, and
			// the last argument is 1 instead of 0.
			EventBus.getDefault().post(new WorkExamQueryEvent(type, receiver, tvStartDate.getText().toString(), tvOverDate.getText().toString(), state, 1));
			break;
		case R.id.titlebar_rigth_text:
			// Drops the weekday part, so "yyyy-MM-dd EEEE" text becomes plain yyyy-MM-dd before it
			// is posted.
			String startDate = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE","yyyy-MM-dd");
			String overDate = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE","yyyy-MM-dd");
			EventBus.getDefault().post(new WorkExamQueryEvent(type, receiver, startDate, overDate, state, 0));
			break;
		default:
			break;
		}
	}
	
	/**
	 * EventBus calls this on the main thread for every Receiver_Event posted while this fragment
	 * is registered, replacing the ids and names.
	 */
	public void onEventMainThread(Receiver_Event event) {
		receiver = event.getReceiverIds();
		tvPeople.setText(event.getReceiverNames());
	}

	/**
	 * type 0 writes the picked date into the start field; any other value writes it into the end
	 * field.
	 */
	private void showDay(final int type) {
		Calendar mCalendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int month, int day) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
				// Only year, month and day are overwritten, so the current time of day stays on
				// the calendar; month is zero-based in both the picker and Calendar.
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
	
	private void showStateActionSheet() {
		// The theme is set on the activity before the builder runs so the sheet is built with that
		// style.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("待审批", "已审批", "已拒绝").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// Indices 0 to 2 map straight onto states 0 to 2; cancelling calls nothing here,
				// so the previous state is kept.
				switch (index) {
				case 0:
					tvState.setText("待审批");
					state = 0;
					break;
				case 1:
					tvState.setText("已审批");
					state = 1;
					break;
				case 2:
					tvState.setText("已拒绝");
					state = 2;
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
	
	/**
	 * The type list is fetched again on every tap; on failure nothing is shown and type keeps its
	 * value.
	 */
	private void approvalTypeList(){
		UtilApi instance = UtilApi.getInstance();
		instance.approvalTypeList(getActivity(), new NetListener<List<ApprovalTypeModel>>() {
			
			@Override
			public void onSuccess(List<ApprovalTypeModel> response) {
				showTypeActionSheet(response);
			}
			
			@Override
			public void onFaild(String errorNo) {
			}
		}, false);
	}

	private void showTypeActionSheet(final List<ApprovalTypeModel> response) {
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		// names is filled in the same order as response, so one sheet index picks both the label
		// and the model.
		final String[] names = new String[response.size()];
		for (int i = 0; i < response.size(); i++) {
			names[i] = response.get(i).name;
		}
		
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(names).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				tvType.setText(names[index]);
				// The model's id must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				type = Integer.parseInt(response.get(index).id);
			}

			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
			}
		}).show();
	}

}
