/*
 * Filters and queries the clock-in records of subordinates by employee, date range and status. The
 * employee is picked on a separate page whose choice arrives here as a C_ChooseEvent over the
 * EventBus; registration happens when intent data is set up and ends in onDestroy. Dates come from
 * a date picker as zero-padded year-month-day text. The status is the spinner position. Submit
 * sends these filters to the work API, and tapping a list row opens the detail page for that
 * employee and workday.
 */
package com.velrovio.frag;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmSelectAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.controler.ReceiverPresenter;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.model.AlarmModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class AlarmSelectFrag extends TitleBarFragment implements
		AdapterView.OnItemClickListener {

	@BindView(click=true,id=R.id.tv_alarm_select_employee)
	private TextView tvEmployee;
	@BindView(click=true,id=R.id.tv_alarm_select_begin_time)
	private TextView tvBeginTime;
	@BindView(click=true,id=R.id.tv_alarm_select_end_time)
	private TextView tvEndTime;
	@BindView(click=true,id=R.id.btn_alarm_select_submit)
	private Button btnSubmit;
	@BindView(id=R.id.spinner_alarm_select_status)
	private Spinner mSpinner;
	@BindView(id=R.id.lv_alarm_select)
	private ListView lv;
	private AlarmSelectAdp adapter;
	ReceiverPresenter mPresenter;
	private int page = 1;
	/**
	 * Paging values are fixed at page 1 and one row per page; nothing in this class changes them.
	 */
	private int page_size = 1;
	/**
	 * Stays 0 until an employee is chosen through the event, or a presenter supplies a receiver
	 * id.
	 */
	private int employee_id = 0;
	/**
	 * Spinner position, so 0 means all, 1 normal and 2 abnormal, following the item order.
	 */
	private int status = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_main_one_alarm_select,
				null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "下属打卡记录";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_alarm_select_submit:
			/*列表查询*/
			getAlarm();
			break;
		case R.id.tv_alarm_select_begin_time:
			setTimes(tvBeginTime);
			break;
		case R.id.tv_alarm_select_end_time:
			setTimes(tvEndTime);
			break;
		case R.id.tv_alarm_select_employee:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.EMPLOYEECHOOSE);
			break;
		}
	}





	@Override
	protected void initIntentData() {
		super.initIntentData();
		setSpinner();

		EventBus.getDefault().register(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called on the main thread by the EventBus when the employee page posts a choice; it stores
	 * the id for the next query and shows the name.
	 */
	public void onEventMainThread(C_ChooseEvent chooseEvent) {
		employee_id=chooseEvent.getcId();
		tvEmployee.setText(chooseEvent.getName());

	}


	/**
	 * 异常下拉框设置
	 */
	private void setSpinner() {
		String[] mItems = { "所有", "正常", "异常" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, mItems);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long l) {
				/*将position 传给status*/
				status = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * 选择日期并显示在 tv 上
	 */
	private void setTimes(final TextView tv) {
		String[] dataT = null;
		// An empty field starts the picker on today; otherwise the field's own text is parsed.
		// That text must have three dash-separated parts, which both branches provide.
		if (tv.getText().toString().equals("")) {
			dataT = SystemTool.getDataTime("yyyy-MM-dd").split("-");
		} else {
			dataT = tv.getText().toString().split("-");
		}

		int year = StringUtils.toInt(dataT[0], 0);
		int monthOfYear = StringUtils.toInt(dataT[1], 1);
		// Parse failures fall back to 0 for the year and day and to 1 for the month.
		int dayOfMonth = StringUtils.toInt(dataT[2], 0);
		DatePickerDialog mDateDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// The picker uses 0-based months, so 1 is added back and single digits are
						// zero-padded: month index 2 and day 7 become "-03-07". The picker was
						// given monthOfYear - 1 for the same reason.
						String s = "";
						s += year + "-";

						if (monthOfYear + 1 < 10)
							s += "0" + (monthOfYear + 1) + "-";
						else
							s += (monthOfYear + 1) + "-";
						if (dayOfMonth < 10)
							s += "0" + dayOfMonth;
						else
							s += dayOfMonth;

						// 显示在界面上
						tv.setText(s);
					}
				}, year, monthOfYear - 1, dayOfMonth);
		mDateDialog.setTitle("选择时间");
		mDateDialog.show();

	}

	/**
	 * 弹出接收人选择对话框，mPresenter 为 null 时先创建
	 * @param tv
	 */
	private void getReceiver(final TextView tv) {

		if (mPresenter == null) {

			mPresenter = new ReceiverPresenter(getActivity(), tv);
		}
		mPresenter.chooseDialog();

	}


	/**
	 * 查询打卡记录，已选择接收人时将其 id 传给 employee_id
	 */
	private void getAlarm() {
		String dateEnd = tvEndTime.getText().toString();
		String dateBegin = tvBeginTime.getText().toString();
		// Only the begin date is required; an empty end date is passed through as an empty string.
		if (dateBegin.equals("")) {
			ViewInject.toast("日期起不能为空!");
			return;
		}
		// A receiver id held by the presenter takes precedence over the employee chosen through
		// the event.
		if (mPresenter != null && !StringUtils.isEmpty(mPresenter.getReceiverId())){

			employee_id=Integer.valueOf(mPresenter.getReceiverId());

		}

		WorkApi.getInstance().getSelectWorkList(actContext, employee_id,
				dateBegin, dateEnd, status, page, page_size,
				new NetListener<List<AlarmModel>>() {

					@Override
					public void onSuccess(List<AlarmModel> result) {
					}

					@Override
					public void onFaild(String strMsg) {
						ViewInject.toast(strMsg);
					}
				}, true);
		// The row click listener is attached on each query, so rows only open details once a query
		// has been submitted.
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// The detail page identifies a record by the row's employee id and workday, read from the
		// adapter's AlarmModel at the tapped position.
		Bundle bundle = new Bundle();
		bundle.putInt("employee_id", ((AlarmModel) arg0.getItemAtPosition(position)).employee_id);
		bundle.putString("workday", ((AlarmModel) arg0.getItemAtPosition(position)).workday);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMDET,
				bundle);
	}

}
