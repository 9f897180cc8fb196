/*
 * Filter form for payment lists: it gathers a date range, a document number, a supplier, an
 * account, a status and a user, and posts them as a ReceiptQueryEvent. Dates come from a date
 * picker or from the day, week and month radio buttons. Supplier, account and user are chosen on
 * other pages that reply through EventBus, so the registration made in initIntentData has to last
 * until onDestroy. The right title button converts both dates from yyyy-MM-dd EEEE to yyyy-MM-dd
 * and sends flag 0; the left one sends the raw text with flag 1.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.ReceiptQueryEvent;
import com.velrovio.event.ReceiptTypeEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.AccountModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class PayQueryFrag extends BaseFrag {
	@BindView(id = R.id.rg_receipt_query)
	private RadioGroup radioGroup;
	@BindView(id = R.id.tv_receipt_start_date)
	private TextView tvStartDate;
	
	
	@BindView(id = R.id.tv_receipt_over_date)
	private TextView tvOverDate;
	@BindView(id = R.id.et_receipt_query_number)
	private EditText etNumber;

	
	@BindView(id = R.id.tv_receipt_query_name)
	private TextView tvName;
	
	@BindView(click = true, id = R.id.ll_receipt_query_name)
	private LinearLayout llName;

	@BindView(id = R.id.tv_receipt_query_account)
	private TextView tvAccount;
	@BindView(id = R.id.tv_receipt_query_status)
	private TextView tvStatus;
	@BindView(id = R.id.tv_receipt_query_user)
	private TextView tvUser;
	@BindView(click = true, id = R.id.tv_reset)
	private TextView tvReset;
	
	@BindView(click = true, id = R.id.titlebar_left_text)
	private TextView tvLeftText;

	@BindView(click = true, id = R.id.ll_receipt_start_date)
	private LinearLayout llStartDate;

	@BindView(click = true, id = R.id.ll_receipt_over_date)
	private LinearLayout llOverDate;

	@BindView(click = true, id = R.id.ll_receipt_query_account)
	private LinearLayout llAccount;

	@BindView(click = true, id = R.id.ll_receipt_query_status)
	private LinearLayout llStatus;

	@BindView(click = true, id = R.id.ll_receipt_query_user)
	private LinearLayout llUser;

	@BindView(click = true, id = R.id.titlebar_rigth_text)
	private TextView tvRightText;
	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;

	/**
	 * Status code: wait_storage, put_storage or empty, the same codes PayItemFrag uses for its
	 * tabs.
	 */
	private String status = "";
	/**
	 * Starts at 0 and becomes -1 after reset; each incoming supplier choice is compared with it as
	 * text.
	 */
	private int supplierId;
	/**
	 * accountid and userid stay 0 until an account or a user is picked, and reset returns them to
	 * 0.
	 */
	private int accountid;
	private int userid;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.frag_pay_query, null);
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
		// The right button later parses these texts with the yyyy-MM-dd EEEE pattern, so any text
		// put here has to fit that pattern.
		tvStartDate.setText(DateUtil.getCurrentTimeWeek());
		tvOverDate.setText(DateUtil.getCurrentTimeWeek());
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd EEEE");
						Calendar c = Calendar.getInstance();
						switch(checkedId) {
						case R.id.rb_day:
							tvStartDate.setText(DateUtil.getCurrentTimeWeek());
							tvOverDate.setText(DateUtil.getCurrentTimeWeek());
							break;
						case R.id.rb_week:
							// The week is set to start on Sunday, and a Sunday first steps back a day.
							c.setFirstDayOfWeek(Calendar.SUNDAY);
							if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
								c.add(Calendar.DAY_OF_MONTH, -1);
							}
							// On a Wednesday this lands on the Monday two days back. On a Sunday,
							// stepping back to Saturday keeps the date in the week that started
							// the Sunday before, so Monday lands six days back rather than on the
							// next day.
							c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
							tvStartDate.setText(sdf.format(c.getTime()));
							c.add(Calendar.WEEK_OF_MONTH, 1);// 日期加7天
							// Moving one week ahead and then choosing Sunday, the first day of
							// that week, gives the Sunday six days after the start Monday, which
							// closes a Monday-to-Sunday range.
							c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
							tvOverDate.setText(sdf.format(c.getTime()));
							break;
						case R.id.rb_month:
							c.set(Calendar.DAY_OF_MONTH, 1);
							tvStartDate.setText(sdf.format(c.getTime()));
							c.add(Calendar.MONTH, 1);
							// Day 0 of the next month resolves leniently to the last day of this
							// month; in a 30-day month it gives the 30th.
							c.set(Calendar.DAY_OF_MONTH, 0);
							tvOverDate.setText(sdf.format(c.getTime()));
							break;
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The id text has to be a single integer; anything else, such as several comma-separated ids,
	 * throws NumberFormatException.
	 */
	public void onEventMainThread(Receiver_Event event) {
		userid = Integer.parseInt(event.getReceiverIds());
		tvUser.setText(event.getReceiverNames());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_receipt_start_date:
			showDay(0);
			break;
		case R.id.ll_receipt_over_date:
		case R.id.ll_work_task_query_over_date:
			showDay(1);
			break;
		case R.id.ll_receipt_query_account:
			// The chosen account comes back as a ReceiptTypeEvent.
			Bundle b = new Bundle();
			b.putInt("type", 1);
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.RECEIPTSELECTTYPE, b);
			break;
		case R.id.ll_receipt_query_name:
			// The chosen supplier comes back as an EventObject, handled below.
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.SUPPLIERSLIST, null);
			break;
		case R.id.ll_receipt_query_user:
			Bundle bundle = new Bundle();
			bundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.RECEIVER, bundle);
			break;
		case R.id.titlebar_rigth_text:
			// Both dates are reformatted to plain yyyy-MM-dd before posting, and the trailing 0
			// marks this post apart from the left button's.
			String startTime = DateUtil.getStringToString(tvStartDate.getText()
					.toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
			String endTime = DateUtil.getStringToString(tvOverDate.getText()
					.toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
			EventBus.getDefault().post(
					new ReceiptQueryEvent(supplierId, userid, etNumber
							.getText().toString(), accountid, status, startTime,
							endTime, 0));
			break;
		case R.id.titlebar_left_text:
			EventBus.getDefault()
					.post(new ReceiptQueryEvent(supplierId, userid, etNumber
							.getText().toString(), accountid, status, tvStartDate.getText().toString(), 
							tvOverDate.getText().toString(), 1));
			break;
		case R.id.ll_receipt_query_status:
			showPicActionSheet();
			break;
		case R.id.tv_reset:
			tvStartDate.setText(DateUtil.getCurrentTimeWeek());
			tvOverDate.setText(DateUtil.getCurrentTimeWeek());
			tvName.setText("");
			tvUser.setText("");
			etNumber.setText("");
			tvAccount.setText("");
			tvStatus.setText("");
			// The supplier becomes -1 rather than its starting 0, so the next supplier choice
			// differs whatever its id, and clears the commodity map.
			supplierId = -1;
			userid = 0;
			accountid = 0;
			status = "";
			// If another radio button was checked, this fires the listener, which sets today's
			// dates again; if day was already checked, nothing more happens.
			radioGroup.check(R.id.rb_day);
			break;
		}
	}

	private void accountList() {
		InventoryApi.getInstance().accountList(getActivity(), 0, "", 1, 0,
				new NetListener<List<AccountModel>>() {
					@Override
					public void onSuccess(List<AccountModel> list) {
						showPicActionSheet(list);
					}

					@Override
					public void onFaild(String strMsg) {
					}
				}, false);
	}

	private void showPicActionSheet(final List<AccountModel> list) {
		String[] strings = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			strings[i] = list.get(i).name;
		}
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(getActivity(),
						getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(strings)
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						tvAccount.setText(list.get(index).name);
						accountid = list.get(index).id;
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
						
					}
				}).show();
	}

	public void onEventMainThread(ReceiptTypeEvent event) {
		tvAccount.setText(event.getName());
		accountid = event.getId();
	}

	public void onEventMainThread(EventObject event) {
		Bundle bundle = event.getBundle();

		if (event.what == AppConfig.What.chooseSuppliers) {
			// A supplier id that differs as text from the current one empties the app-wide
			// commodity map: a current 5 and an incoming 7 clear it, while 5 and 5 keep it. A
			// missing id also counts as different, and then fails in Integer.valueOf.
			if (("" + supplierId).equals(bundle.getString("supplierId")) == false) {
				AppContext.getInstance().getCommodityMap().clear();
			}
			supplierId = Integer.valueOf(bundle.getString("supplierId"));
			String supprlierName = bundle.getString("supprlierName");
			tvName.setText(supprlierName);
		}
	}

	/**
	 * A type of 0 writes the picked day to the start field; any other value writes it to the end
	 * field.
	 */
	private void showDay(final int type) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog datePickerDialog,
							int year, int month, int day) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd EEEE");
						Calendar c = Calendar.getInstance();
						// The picker's month is zero-based like Calendar.MONTH, so it is set
						// directly; the time of day stays at now but is never shown.
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, month);
						c.set(Calendar.DAY_OF_MONTH, day);

						if (type == 0) {
							tvStartDate.setText(sdf.format(c.getTime()));
						} else {
							tvOverDate.setText(sdf.format(c.getTime()));
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);

		// Years run from 1970 up to the current year, so no later year can be picked.
		datePickerDialog.setYearRange(1970, calendar.get(Calendar.YEAR));
		datePickerDialog.setCloseOnSingleTapDay(false);
		datePickerDialog.show(getFragmentManager(), "datepicker");
	}

	private void showPicActionSheet() {
		
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		// Order matters: indexes 0, 1 and 2 map to the two status codes and to the empty code
		// below.
		final String[] strings = { "待审批", "已审批", "全部" };
		
		ActionSheet
		.createBuilder(getActivity(),
				getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(strings)
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						
						switch (index) {
						case 0:
							status = "wait_storage";
							break;
						case 1:
							status = "put_storage";
							break;
						case 2:
							status = "";
							break;
						}
						// The field shows the chosen option's text; the cancel button is not one
						// of these options, so it leaves the status and the field unchanged.
						tvStatus.setText(strings[index]);
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {

					}
				}).show();
	}
}
