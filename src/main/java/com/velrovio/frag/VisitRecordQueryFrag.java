/*
 * Filter panel for visit records that keeps a date range, a chosen customer and chosen executors,
 * and posts them as a VisitRecordQueryEvent on EventBus when the title bar's left or right text is
 * tapped. The radio group rewrites both dates to today, to the current month, or to a
 * Monday-to-Sunday week, and each date row opens a picker that overwrites one date. Customer and
 * people choices made on other screens come back as C_ChooseEvent and Receiver_Event. They reach
 * the onEventMainThread handlers only between register in initIntentData and unregister in
 * onDestroy, and those handlers store them in customerId and receiver for the next post.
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
import com.velrovio.event.VisitRecordQueryEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 拜访记录
 */
public class VisitRecordQueryFrag extends SupportFragment {

	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;

	/**
	 * Views bound with click = true send their taps to widgetClick, which switches on the view id.
	 */
	@BindView(id = R.id.titlebar_left_text, click = true)
	private TextView tvLeftText;

	@BindView(id = R.id.titlebar_rigth_text, click = true)
	private TextView tvRightText;

	@BindView(id = R.id.rg_visit_record)
	private RadioGroup radioGroup;

	@BindView(id = R.id.tv_visit_record_customer)
	private TextView tvSeeCustomer;

	@BindView(id = R.id.tv_visit_record_people)
	private TextView tvSeePeople;

	@BindView(id = R.id.tv_visit_record_start_date)
	private TextView tvStartDate;

	@BindView(id = R.id.tv_visit_record_over_date)
	private TextView tvOverDate;

	@BindView(id = R.id.ll_visit_record_customer, click = true)
	private LinearLayout llSeeCustomer;

	@BindView(id = R.id.ll_visit_record_people, click = true)
	private LinearLayout llSeePeople;

	@BindView(id = R.id.ll_visit_record_start_date, click = true)
	private LinearLayout llStartDate;

	@BindView(id = R.id.ll_visit_record_over_date, click = true)
	private LinearLayout llOverDate;

	@BindView(id = R.id.tv_reset, click = true)
	private TextView tvReset;

	/**
	 * widgetClick turns this into an int with Integer.valueOf, which throws NumberFormatException
	 * unless the text is a single decimal integer; "0" is both the start value and the reset
	 * value.
	 */
	private String receiver = "0";// 访问记录 , 执行人
	/**
	 * Stays 0 until the constructor or a C_ChooseEvent sets it, and reset puts it back to 0.
	 */
	private int customerId;

	public VisitRecordQueryFrag() {
		super();
	}

	public VisitRecordQueryFrag(int ctmId) {
		super();
		this.customerId = ctmId;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.frag_visit_record_query,
				null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		tvLeftText.setText("取消");
		tvRightText.setText("确定");
		tvRightText.setVisibility(View.VISIBLE);
		tvLeftText.setVisibility(View.VISIBLE);
		tvTitle.setText("筛选");

		// Must run before any choice screen replies, or the C_ChooseEvent and Receiver_Event posts
		// are not delivered here.
		EventBus.getDefault().register(this);

		// Every value later written to these two views uses the pattern "yyyy-MM-dd EEEE", because
		// the confirm branch parses them back with that exact pattern.
		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// EEEE gives the full weekday name in the default locale, and the confirm
						// branch parses it back in the same locale.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd EEEE");
						Calendar mCal = Calendar.getInstance();// 现在时间
						if (checkedId == R.id.rb_day) {// 天
							tvStartDate.setText(DateUtil.getCurrentTimeWeek());
							tvOverDate.setText(DateUtil.getCurrentTimeWeek());
						} else if (checkedId == R.id.rb_month) {// 月
							mCal.set(Calendar.DAY_OF_MONTH, 1);// 设置为第一天
							String month_firstday = sdf
									.format(mCal.getTime());
							tvStartDate.setText(month_firstday);

							// The day is already 1, so adding a month cannot be clamped by a
							// shorter next month; day 0 of next month then rolls back to this
							// month's last day, such as the 30th for a 30-day month.
							mCal.add(Calendar.MONTH, 1);// 月份加1
							mCal.set(Calendar.DAY_OF_MONTH, 0);// 日设为0，即本月最后一天

							tvOverDate.setText(sdf.format(mCal.getTime()));

						} else if (checkedId == R.id.rb_week) {// 周
							// set(DAY_OF_WEEK) resolves inside the current calendar week, whose
							// first day is set to Sunday (a Sunday first steps back a day); the end
							// is the Sunday of the following calendar week.
							mCal.setFirstDayOfWeek(Calendar.SUNDAY);
							if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
								mCal.add(Calendar.DAY_OF_MONTH, -1);
							}
							mCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
							tvStartDate.setText(sdf.format(mCal.getTime()));
							// Worked case: on a Wednesday the start is two days back and the end
							// four days ahead; on a Sunday the start is six days back and the end
							// is that Sunday, so the span is always seven days.
							mCal.add(Calendar.WEEK_OF_MONTH, 1);// 周
							mCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
							tvOverDate.setText(sdf.format(mCal.getTime()));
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
		// Posts flag 1 with the raw display texts, while the right text posts flag 0 with dates
		// converted to yyyy-MM-dd.
		case R.id.titlebar_left_text:

			EventBus.getDefault().post(
					new VisitRecordQueryEvent(1, customerId, Integer
							.valueOf(receiver), tvStartDate.getText()
							.toString(), tvOverDate.getText().toString()));

			break;
		case R.id.titlebar_rigth_text:
			// Strips the weekday, for example turning "yyyy-MM-dd EEEE" text into just its
			// yyyy-MM-dd part, so the event carries bare dates.
			String mFirstDay = DateUtil.getStringToString(tvStartDate.getText()
					.toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
			String mLastDay = DateUtil.getStringToString(tvOverDate.getText()
					.toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");

			EventBus.getDefault().post(
					new VisitRecordQueryEvent(0, customerId, Integer
							.valueOf(receiver), mFirstDay, mLastDay));

			break;
		case R.id.ll_visit_record_customer:
			// The chosen customer is applied by onEventMainThread(C_ChooseEvent), not by any
			// result returned to this fragment.
			Intent i_Customer = new Intent(getActivity(),
					CustomerManagerAty2.class);
			i_Customer.putExtra("type", CustomerManagerAty2.C_CHOOSE);
			startActivity(i_Customer);
			break;
		case R.id.ll_visit_record_people:
			// People picked on the RECEIVER page are applied by onEventMainThread(Receiver_Event).
			Bundle bundle = new Bundle();
			bundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.RECEIVER, bundle);
			break;

		// Type 0 makes the picker write the start date and type 1 the end date.
		case R.id.ll_visit_record_start_date:
			showDay(0);
			break;
		case R.id.ll_visit_record_over_date:
			showDay(1);
			break;
		case R.id.tv_reset:
			// Dates are set directly because check() on an already checked button does not fire
			// the listener; customerId and receiver go back to their starting values.
			customerId = 0;
			receiver = "0";
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			tvSeeCustomer.setText("");
			tvSeePeople.setText("");
			radioGroup.check(R.id.rb_day);
			break;

		default:
			break;
		}
	}

	/** 返回选择的客户 */
	public void onEventMainThread(C_ChooseEvent event) {
		// The onEventMainThread name makes EventBus call this on the main thread, so views can be
		// updated directly.
		tvSeeCustomer.setText(event.getName());
		customerId = event.getcId();
	}

	/** 返回选择的提醒人 */
	public void onEventMainThread(Receiver_Event event) {
		// Replaces the previous choice outright; the next post parses this text with
		// Integer.valueOf.
		receiver = event.getReceiverIds();
		tvSeePeople.setText(event.getReceiverNames());
	}

	/**
	 * 选择日期
	 */
	private void showDay(final int type) {
		// Supplies today's date as the picker's starting day and the current year as the top of
		// its year range.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePickerDialog dialog, int year,
							int monthOfYear, int dayOfMonth) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd EEEE");
						// Starts from now and then overwrites year, month and day, so the time of
						// day stays current; the formatted text shows only the date.
						Calendar mCal = Calendar.getInstance();// 现在时间
						mCal.set(Calendar.YEAR, year);
						// monthOfYear is passed in unchanged, which works only because it uses the
						// same zero-based months as Calendar.MONTH.
						mCal.set(Calendar.MONTH, monthOfYear);
						mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						if (type == 0) {
							tvStartDate.setText(sdf.format(mCal.getTime()));
						} else {
							tvOverDate.setText(sdf.format(mCal.getTime()));
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);
		// Limits choices to years 1970 through the current year.
		datePickerDialog.setYearRange(1970, calendar.get(Calendar.YEAR));
		// Keeps the dialog open after a day is tapped instead of closing at once.
		datePickerDialog.setCloseOnSingleTapDay(false);
		datePickerDialog.show(getFragmentManager(), "datepicker");
	}

}
