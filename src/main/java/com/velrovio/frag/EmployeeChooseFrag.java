/*
 * Lets the user pick an employee from a list. It fetches the employee list once and shows each
 * nick name in a plain ListView built in code. Tapping a row posts a C_ChooseEvent with that
 * employee's nick name and id on the default EventBus, then closes the host activity. Whatever
 * screen receives the event gets the choice that way.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class EmployeeChooseFrag extends TitleBarFragment {

	private ListView lv;
	/**
	 * page and page_size are never changed in this class, so every request sends page 1 and size
	 * 0.
	 */
	private int page = 1;
	private int page_size = 0;
	private mAdapter adapter;
	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The whole fragment view is this one ListView, with no header, so click positions map
		// straight to adapter items.
		lv = new ListView(actContext);
		return lv;
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "选择员工";
		actionBarRes.backImageId=R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// The request is asynchronous; rows, and so clicks, exist only after the adapter is
		// created on success.
		getColleagueList();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The chosen model supplies both values of the event posted on the next line.
				EmployeeListModel model = adapter.getItem(i);
				EventBus.getDefault().post(new C_ChooseEvent(model.nick_name, model.employee_id));
				actContext.finish();
			}
		});
	}

	private void getColleagueList() {
		EmployeeApi.getInstance().getEmployeeList(getActivity(), "",0,page,page_size,
				new NetListener<List<EmployeeListModel>>() {
					@Override
					public void onSuccess(List<EmployeeListModel> employeeListModels) {
						// The first response creates and attaches the adapter; any later response
						// appends with addAll rather than replacing, so rows accumulate.
						if (adapter == null) {
							adapter = new mAdapter(getActivity(), employeeListModels);
							lv.setAdapter(adapter);
						} else {
							adapter.addAll(employeeListModels);
						}
					}

					@Override
					public void onFaild(String data) {
						ViewInject.toast(data);
					}
				}, true);
	}

	/**
	 * Adapter over BaseListAdapter that renders each employee as a single line of text with the
	 * platform's simple_list_item_1 layout.
	 */
	class mAdapter extends BaseListAdapter<EmployeeListModel> {

		public mAdapter(Context ctx, List<EmployeeListModel> models) {
			super(ctx, models);
		}

		@Override
		public View bindView(int position, View view, ViewGroup parent) {

			// Recycled rows are reused, and a layout is inflated only when no view is passed in.
			if (view == null)
				view = mInflater.inflate(android.R.layout.simple_list_item_1, null);

			TextView tv = (TextView) ViewHolder.get(view, android.R.id.text1);
			// Reads the row's data from the adapter's list field by position.
			tv.setText(list.get(position).nick_name);
			return view;
		}
	}
}
