/*
 * Filter panel for visit plans holding a date range and an executor choice, with confirm and
 * cancel in its own title bar. Confirm packs the two date texts and the receiver ids into a Bundle
 * and posts it inside an EventObject. The What code it uses depends on fromManagerPager, read from
 * the arguments set by newInstance. Cancel posts closeDrawable instead. The radio group sets the
 * dates to today, the current month, or a Monday-to-Sunday week, and people chosen on the RECEIVER
 * page return as Receiver_Event while the fragment is registered on EventBus.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

/**
 * @ClassName: VistiPlanQueryFrag
 * @Description: 拜访计划查询
 * 
 */
public class VistiPlanQueryFrag extends BaseFrag {

	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;

	@BindView(id = R.id.titlebar_left_text, click = true)
	private TextView tvLeftText;

	@BindView(id = R.id.titlebar_rigth_text, click = true)
	private TextView tvRightText;

	@BindView(id = R.id.rg_order_query)
	private RadioGroup radioGroup;

	@BindView(id = R.id.tv_people)
	private TextView tvPeople;

	@BindView(id = R.id.tv_query_start_date)
	private TextView tvStartDate;

	@BindView(id = R.id.tv_query_over_date)
	private TextView tvOverDate;

	@BindView(id = R.id.ll_emplpyee, click = true)
	private LinearLayout mLayoutEmplpyee;

	@BindView(id = R.id.ll_query_start_date, click = true)
	private LinearLayout mLayoutStartDate;

	@BindView(id = R.id.ll_query_over_date, click = true)
	private LinearLayout mLayoutEndDate;

	@BindView(id = R.id.tv_reset, click = true)
	private TextView mTvReset;

	/**
	 * Passed on as text rather than parsed; it starts as "" but reset sets "0", so those two
	 * states post different values.
	 */
	private String receiver = "";// 执行人
	/**
	 * Overwritten from the arguments in initIntentData; the default true only applies when the
	 * argument key is absent.
	 */
	private boolean fromManagerPager = true;// 来源不同处理不同事件

	/**
	 * Keeping the flag in the arguments Bundle lets it survive when Android recreates the
	 * fragment.
	 */
	public static VistiPlanQueryFrag newInstance(boolean fromManagerPager) {
		VistiPlanQueryFrag frag = new VistiPlanQueryFrag();
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromManagerPager", fromManagerPager);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.frag_visit_plan_query,
				null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// getArguments() is null when the fragment was built without newInstance, and this line
		// then throws.
		fromManagerPager = getArguments().getBoolean("fromManagerPager", true);

		tvLeftText.setText("取消");
		tvRightText.setText("确定");
		tvRightText.setVisibility(View.VISIBLE);
		tvLeftText.setVisibility(View.VISIBLE);
		tvTitle.setText("筛选");

		// Registration lets Receiver_Event reach this fragment until onDestroy unregisters it.
		EventBus.getDefault().register(this);

		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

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

							// With the day already at 1 the month step cannot be clamped, and day
							// 0 of the next month is this month's last day, such as the 31st of a
							// 31-day month.
							mCal.add(Calendar.MONTH, 1);// 月份加1
							mCal.set(Calendar.DAY_OF_MONTH, 0);// 日设为0，即本月最后一天

							tvOverDate.setText(sdf.format(mCal.getTime()));

						} else if (checkedId == R.id.rb_week) {// 周
							// On a Sunday the calendar steps back to Saturday first, so that
							// Sunday ends the span instead of starting a new one.
							mCal.setFirstDayOfWeek(Calendar.SUNDAY);
							if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
								mCal.add(Calendar.DAY_OF_MONTH, -1);
							}
							mCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
							tvStartDate.setText(sdf.format(mCal.getTime()));
							// From the chosen Monday, one week on and then Sunday of that week
							// lands six days after the Monday; for example, a Thursday yields
							// three days back to six days later.
							mCal.add(Calendar.WEEK_OF_MONTH, 1);// 周
							mCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
							tvOverDate.setText(sdf.format(mCal.getTime()));
						}
					}
				});

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		/* 取消 */
		case R.id.titlebar_left_text:
			EventBus.getDefault()
					.post(new EventObject(AppConfig.What.closeDrawable,
							null));
			break;
		/* 确定 */
		case R.id.titlebar_rigth_text:

			Bundle bundle = new Bundle();
			// The dates go out in their display form "yyyy-MM-dd EEEE" without conversion, and the
			// key is spelled "endtDay", which readers of the bundle must match.
			bundle.putString("startDay", tvStartDate.getText().toString());
			bundle.putString("endtDay", tvOverDate.getText().toString());
			bundle.putString("receiver", receiver);

			// The same bundle goes out under QUERY_VIST_PLAN_FROM_MANAGER or QUERY_VIST_PLAN, so
			// only listeners for the matching code act on it.
			if (fromManagerPager) {
				EventBus.getDefault().post(
						new EventObject(AppConfig.What.QUERY_VIST_PLAN_FROM_MANAGER,
								bundle));
			} else {
				EventBus.getDefault().post(
						new EventObject(AppConfig.What.QUERY_VIST_PLAN,
								bundle));
			}
			break;
		// 选择员工
		case R.id.ll_emplpyee:
			// The "boolean" flag goes to the RECEIVER page; its choice comes back through
			// onEventMainThread below.
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.RECEIVER, mBundle);
			break;

		case R.id.ll_query_start_date:
			showDay(0);
			break;
		case R.id.ll_query_over_date:
			showDay(1);
			break;

		case R.id.tv_reset:

			// The dates are written directly, since checking rb_day when it is already checked
			// does not call the listener.
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			receiver ="0";
			tvPeople.setText("");
			radioGroup.check(R.id.rb_day);

			break;
		default:
			break;
		}
	}

	/**
	 * 选择人员
	 */
	public void onEventMainThread(Receiver_Event event) {
		// Runs on the main thread by EventBus naming, and replaces both the ids and the visible
		// names.
		receiver = event.getReceiverIds();
		tvPeople.setText(event.getReceiverNames());
	}

	private void showDay(final int type) {
		final Calendar calendar = Calendar.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initIntentData, so no events reach this fragment after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}

}
