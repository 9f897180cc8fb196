/*
 * Paged list of payment records for one status tab. The list reloads from page 1 on each
 * RefreshEvent, and tapping a row opens the detail page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseNoTitleListFragment2;
import com.velrovio.adp.PayAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PayItemFrag extends BaseNoTitleListFragment2<ReceiptModel>{

	private String type = "";
	
	/**
	 * funcType 0 maps to wait_storage and 1 to put_storage; any other value leaves the type empty.
	 */
	public PayItemFrag(int funcType) {
		super();
		switch (funcType) {
		case 0:
			type = "wait_storage";
			break;
		case 1:
			type = "put_storage";
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		mListview.setDivider(null);
	}
	
	public void onEventMainThread(RefreshEvent event) {
		page = 1;
		isRefresh = true;
		sendRequestData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void sendRequestData() {
		// Only the type and the paging vary; every other filter argument is fixed at zero or
		// empty.
		InventoryApi.getInstance().PayList(getActivity(), 0, 0, "", 0, type, "", "", page, pagesize, netListener, false);
	}

	@Override
	protected BaseListAdapter getListAdapter(List<ReceiptModel> mDatas) {
		String time;
		// Rows get the time key for put_storage and the date key for every other type, the empty
		// type included.
		if ("put_storage".equals(type)) {
			time="time";
		}else{
			time = "date";
		}
		return new PayAdp(getActivity(), mDatas, time);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReceiptModel model=mAdapter.getItem(position);
		Bundle bundle=new Bundle();
		// The id goes under receiving_id, the key PayDetFrag reads.
		bundle.putInt("receiving_id", model.id);
		SimpleBackActivity.postShowWith(getActivity(),SimpleBackPage.PAYDET,bundle);
	}
}
