/*
 * Shows customer levels in a list and posts the tapped level on the default EventBus under
 * AppConfig.What.selectCustomLevel. onBindView first attaches the adapter to the shared mData
 * list, then starts the request. The success callback refills that same list in place, with a
 * synthetic 全部 row at index 0, and calls notifyDataSetChanged. The adapter and the click handler
 * therefore read the same rows.
 */
package com.velrovio.controler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.CustomerLevelAdp;
import com.velrovio.event.EventObject;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomLevelController extends ViewController<String> {

	private Context mContext;
	private ListView moreListView;
	private List<CustomerLevelModel> mData = new ArrayList<>();
	CustomerLevelAdp mAdapter;

	public CustomLevelController(Context c) {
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
		mAdapter = new CustomerLevelAdp(mContext, mData);
		moreListView.setAdapter(mAdapter);
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long _id) {
				// The id is sent as a string: the 全部 row gives "0", and a level with id 7 gives
				// "7".
				int id = 0;
				if (mData.get(position).id != 0) {
					id = mData.get(position).id;
				} else {
					id = 0;
				}
				Bundle b = new Bundle();
				b.putString("level_id", "" + id);
				// Position 0 always holds the synthetic row added by the success callback, so its
				// name is replaced with a generic level label.
				if (position == 0) {
					b.putString("level_name", "客户等级");
				} else {
					b.putString("level_name", mData.get(position).name);
				}
				EventBus.getDefault().post(new EventObject(AppConfig.What.selectCustomLevel, b));

			}

		});
		getWareList();
	}

	private void getWareList() {
		CustomerApi.getInstance().customerLevelLists(mContext, "", new NetListener<List<CustomerLevelModel>>() {

			@Override
			public void onSuccess(List<CustomerLevelModel> ts) {
				// Clearing first keeps the 全部 row at index 0 and stops a rebind from duplicating
				// rows.
				mData.clear();
				CustomerLevelModel mCustomerLevelModel = new CustomerLevelModel();
				mCustomerLevelModel.id = 0;
				mCustomerLevelModel.name = "全部";
				mData.add(mCustomerLevelModel);
				mData.addAll(ts);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFaild(String code) {

			}
		}, true);
	}
}
