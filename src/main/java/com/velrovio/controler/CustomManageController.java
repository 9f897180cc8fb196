/*
 * Lists the employees returned by underlingLists behind a synthetic 全部 entry with id "0". The
 * tapped employee is posted on the default EventBus under AppConfig.What.selectCustomManage. The
 * click listener reads eyList by position, so eyList must hold the 全部 entry first, then the
 * fetched employees. The success callback rebuilds it in that order before creating or updating
 * the adapter.
 */
package com.velrovio.controler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.ReceivertAdp2;
import com.velrovio.event.EventObject;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.UnderlingModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomManageController extends ViewController<String> {

	private Context mContext;
	private ListView moreListView;
	private List<CustomerLevelModel> mData = new ArrayList<>();
	ReceivertAdp2 mAdapter;
	List<UnderlingModel> eyList = new ArrayList<>();

	public CustomManageController(Context c) {
		super(c);
		this.mContext = c;
	}

	@Override
	protected int resLayoutId() {
		return R.layout.layout_brand;
	}

	@Override
	protected void onCreatedView(View view) {
		moreListView = (ListView) view.findViewById(R.id.lv);
	}

	@Override
	protected void onBindView(String data) {
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long _id) {
				Bundle b = new Bundle();
				// Employee ids are strings. Integer.valueOf turns "0" into 0 and throws
				// NumberFormatException on an id that is not a decimal integer.
				b.putInt("receive_id", Integer.valueOf(eyList.get(position).id));
				// The label is chosen by name, not by position, so any row whose nick_name is 全部
				// gets the generic manager label.
				if ("全部".equals(eyList.get(position).nick_name)) {
					b.putString("receive_name", "客户经理");
				} else {
					b.putString("receive_name", eyList.get(position).nick_name);
				}
				EventBus.getDefault().post(new EventObject(AppConfig.What.selectCustomManage, b));
			}

		});
		getWareList();
	}

	private void getWareList() {
		// type固定为1
		EmployeeApi.getInstance().underlingLists(mContext, 1, "", new NetListener<List<UnderlingModel>>() {

			@Override
			public void onSuccess(List<UnderlingModel> ts) {

				UnderlingModel em = new UnderlingModel();
				em.id = "0";
				em.nick_name = "全部";
				// Clearing before refilling stops repeated loads from stacking a second 全部 row or
				// duplicating employees.
				eyList.clear();
				eyList.add(em);
				eyList.addAll(ts);

				// The first load creates the adapter over eyList; later loads hand it a copy of
				// eyList, so it displays the same rows that taps read.
				if (mAdapter == null) {
					mAdapter = new ReceivertAdp2(mContext, eyList, true);
					moreListView.setAdapter(mAdapter);
				} else {
					mAdapter.setList(new ArrayList<>(eyList));
				}
				moreListView.setAdapter(mAdapter);

			}

			@Override
			public void onFaild(String code) {

			}
		}, false);
	}
}
