/*
 * Lists customer routes in a plain ListView and opens the route add/edit page for a new route or a
 * tapped one. initIntentData registers on EventBus and loads the list; every RefreshEvent reloads
 * it, and onDestroy unregisters. The first successful load creates the adapter, and later loads
 * hand their data to that same adapter.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CustomerLevelEtAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 客户线路
 */
public class CustomerSettingRouteFrag extends TitleBarFragment implements
		AdapterView.OnItemClickListener{

 
	/**
	 * Created on the first successful load and null until then, which is why onSuccess checks it.
	 */
	private CustomerLevelEtAdp adapter;
	private ListView lv;
	/**
	 * Sent as "type" to the CUSTOMERROUTEADD page; the values match CustomerTypeAddFrag's
	 * constants of the same names.
	 */
	public static final int CTYPE_UPDATE = 1;// 修改
	public static final int CTYPE_ADD = 2;// 新增 

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		lv = new ListView(actContext);
		return lv;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "客户线路";
		res.backImageId = R.drawable.top_back;
		// The add icon appears only for users holding this permission code.
		if(UserPermissionUtil.getInstance().hasPermission("215-02")){//线路新增
			res.menuImageId = R.drawable.top_add;
		}	
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle b = new Bundle();
		b.putInt("type", CTYPE_ADD);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.CUSTOMERROUTEADD, b);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		lv.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
		// Registration comes before the first request, so a RefreshEvent posted while that request
		// runs still triggers a reload.
		getCustomerRoute();
	}

	/**
	 * EventBus calls this on the main thread for every RefreshEvent, whatever its argument,
	 * including those posted after a customer type is saved or deleted.
	 */
	public void onEventMainThread(RefreshEvent c) {
		getCustomerRoute();
	}

	private void getCustomerRoute() {
		CustomerApi.getInstance().customRouteList(actContext, "",
				new NetListener<List<CustomerLevelModel>>() {

					@Override
					public void onSuccess(List<CustomerLevelModel> response) {
						// Only the first response builds the adapter and attaches it to the
						// ListView; later responses reuse it through setList.
						if (adapter == null) {
							adapter = new CustomerLevelEtAdp(actContext,
									response);
							lv.setAdapter(adapter);
						} else {
							adapter.setList(response);
						}
					}

					@Override
					public void onFaild(String errorMsg) {

					}
				}, true);
	}

	@Override
	public void onItemClick(AdapterView<?> view, View v, int i, long l) {
		// The position maps straight to the adapter item because the ListView has no header rows;
		// the model travels serialized, with CTYPE_UPDATE so the add page opens in edit mode.
		CustomerLevelModel m = adapter.getItem(i);
		Bundle b = new Bundle();
		b.putSerializable("model", m);
		b.putInt("type", CTYPE_UPDATE);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.CUSTOMERROUTEADD, b);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	 

}
