/*
 * Builds a filter panel for stock in/out records: a date range, a warehouse, a type and an
 * approval state, confirmed through the title bar. The radio group fills the two date labels with
 * today, the current week or the current month, and reset returns everything to today. Warehouse
 * and type are picked on separate pages opened through SimpleBackActivity. Their answers come back
 * over EventBus into wareId and type_id, so the fragment registers in initIntentData and
 * unregisters in onDestroy. Confirm packs the labels and ids into a Bundle and posts it as an
 * EventObject with what 2, while cancel posts the close event instead.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商品管理的新增出入库记录的查询
 *
 */
public class CommdityOutHourseQueryFrag extends BaseFrag {

	// 开始时间
	@BindView(id = R.id.tv_order_query_start_date)
	private TextView tvStartDate;
	// 结束时间
	@BindView(id = R.id.tv_order_query_over_date)
	private TextView tvOverDate;
	// 取消
	@BindView(id = R.id.titlebar_left_text, click = true)
	private TextView tvLeftText;
	// 确定
	@BindView(id = R.id.titlebar_rigth_text, click = true)
	private TextView tvRightText;
	// 标题
	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;

	/**
	 * Opens the warehouse picker page; the chosen warehouse arrives in
	 * onEventMainThread(WareHouseEvent).
	 */
	@BindView(id = R.id.layout_ware, click = true)
	private LinearLayout mLayoutWare;

	@BindView(id = R.id.ll_order_query_start_date, click = true)
	private LinearLayout mLayoutStartDate;

	@BindView(id = R.id.ll_order_query_over_date, click = true)
	private LinearLayout mLayoutEndDate;

	@BindView(id = R.id.ll_state, click = true)
	private LinearLayout mLayoutState;

	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout ll_type;

	@BindView(id = R.id.tv_reset, click = true)
	private TextView mTvReset;

	@BindView(id = R.id.tv_state)
	private TextView mTvState;

	@BindView(id = R.id.tv_type)
	private TextView mTvType;

	@BindView(id = R.id.rg_order_query)
	private RadioGroup radioGroup;

	@BindView(id = R.id.tv_ware)
	private TextView tv_ware;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(this.getActivity(), R.layout.frag_commodity_query,
				null);
	}

	/**
	 * Selection state read by the confirm button; an empty string means no filter was chosen, and
	 * reset sets all of these back to empty.
	 */
	String wareId = "";
	String type = "";
	private String orderState = "";

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Keeps the soft keyboard hidden when the panel opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		tvLeftText.setText("取消");
		tvRightText.setText("确定");
		tvRightText.setVisibility(View.VISIBLE);
		tvLeftText.setVisibility(View.VISIBLE);
		tvTitle.setText("筛选");
		EventBus.getDefault().register(this);
		// Both ends start at today, the same range the day button gives.
		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Formats as the date followed by the full weekday name; a new Calendar on
						// each change means every range is computed from the current moment.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd EEEE");
						Calendar calendar = Calendar.getInstance();
						switch (checkedId) {
						case R.id.rb_day:
							tvStartDate.setText(DateUtil
									.getCurrentTimeWeek());
							tvOverDate.setText(DateUtil.getCurrentTimeWeek());
							break;
						case R.id.rb_week:
							// 从周一
							calendar.setFirstDayOfWeek(Calendar.SUNDAY);
							// With Sunday as the first day, a Sunday belongs to the week starting
							// that day, so stepping back to Saturday makes set(MONDAY) pick the
							// Monday six days earlier rather than tomorrow; on a Wednesday it
							// simply picks the Monday two days before.
							if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
								calendar.add(Calendar.DAY_OF_MONTH, -1);
							}
							calendar.set(Calendar.DAY_OF_WEEK,
									Calendar.MONDAY);
							tvStartDate.setText(sdf.format(calendar
									.getTime()));
							// 到周天
							calendar.add(Calendar.WEEK_OF_MONTH, 1);
							// The week is moved forward first so that, as the week starts on Sunday,
							// the Sunday lands after the Monday set above.
							calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
							tvOverDate.setText(sdf.format(calendar
									.getTime()));

							break;
						case R.id.rb_month:
							//某月1号
							calendar.set(calendar.DATE, 1);
							tvStartDate.setText(sdf.format(calendar
									.getTime()));
							  //加一个月，变为下月的1号  //减去一天，变为当月最后一天
							calendar.add(Calendar.MONTH, 1);
							// Day 0 of the next month rolls back leniently to the last day of this
							// one, e.g. day 30 for a 30-day month.
							calendar.set(calendar.DATE, 0);
							tvOverDate.setText(sdf.format(calendar
									.getTime()));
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
		switch (v.getId()) {
		case R.id.ll_order_query_over_date:
			showDay(1);
			break;
		case R.id.ll_order_query_start_date:
			showDay(0);
			break;
		case R.id.titlebar_left_text:
			// Cancel only posts AppConfig.What.closeDrawable with no bundle; the chosen filters
			// stay as they are.
			EventBus.getDefault().post(new EventObject(AppConfig.What.closeDrawable, null));
			break;
		case R.id.titlebar_rigth_text:
			// Subscribers read the keys startDay, endtDay, wareId, type_id and orderState exactly
			// as spelled; the dates are sent as the shown text, not parsed.
			Bundle mBundle = new Bundle();
			mBundle.putString("startDay", tvStartDate.getText().toString());
			mBundle.putString("endtDay", tvOverDate.getText().toString());
			mBundle.putString("wareId", wareId);
			mBundle.putString("type_id", type_id);
			mBundle.putString("orderState", orderState + "");
			EventBus.getDefault().post(
					new EventObject(2,
							mBundle));
			break;
		case R.id.layout_ware:
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.WAREHOUSE);
			break;
		case R.id.tv_reset:
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			type = "";
			type_id = "";
			orderState = "";
			wareId = "";
			mTvType.setText("");
			mTvState.setText("");
			tv_ware.setText("");
			// The dates are also set directly above, so they return to today even when the day
			// button was already checked.
			radioGroup.check(R.id.rb_day);
			break;
		case R.id.ll_state:
			showPicActionSheet();
			break;
		case R.id.layout_out: {
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.WAREHOUSE);
			break;
		}

		case R.id.ll_type:{
			Bundle bundle =	new Bundle();
			// Type 2 is passed to the INVENTYPE page; its choice comes back as an EventObject with
			// what chooseInven.
			bundle.putInt("type", 2);
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.INVENTYPE,bundle);
			break;
		}
		}
	}

	/**
	 * Called on the main thread by EventBus when the warehouse page posts its choice; stores the
	 * id for confirm and shows the name.
	 */
	public void onEventMainThread(WareHouseEvent wareHouseEvent) {
		wareId = wareHouseEvent.getId();
		tv_ware.setText(wareHouseEvent.getName());
	}

	private void showDay(final int i) {
		Calendar calendarblate = Calendar.getInstance();
	}

	private void showPicActionSheet() {
		// The theme is set on the activity before building, so the sheet takes the iOS7 action
		// sheet style.
		getActivity()
				.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(
						getActivity(),
						getActivity()
								.getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("待审批", "已通过", "已作废")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// The index follows the order of the button titles, so the state codes 0,
						// 1 and 2 match 待审批, 已通过 and 已作废; cancel leaves orderState unchanged.
						switch (index) {
						case 0:
							orderState = "0";
							mTvState.setText("待审批");
							break;
						case 1:
							orderState = "1";
							mTvState.setText("已通过");
							break;
						case 2:
							orderState = "2";
							mTvState.setText("已作废");
							break;
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
					}
				}).show();
	}

	private String type_id = "";

	/**
	 * Only chooseInven events are handled; type_id takes typeId as given, while the label changes
	 * only when typeName is non-empty.
	 */
	public void onEventMainThread(EventObject eventObject) {
		switch (eventObject.what) {
		case AppConfig.What.chooseInven:
			Bundle bundle = eventObject.getBundle();
			type_id = bundle.getString("typeId");
			String typeName = bundle.getString("typeName");
			if (!TextUtils.isEmpty(typeName)) {
				mTvType.setText(typeName);
			}
			break;
		}
	}

}
