/*
 * Lists customer routes fetched by customRouteList. Tapping one posts a CustomerLevelEvent tagged
 * "route" and closes the page, which is how CustomerQueryFrag receives a chosen route. With
 * permission "207-02", the add icon opens CustomerRouteAddFrag in add mode. A RefreshEvent from
 * that page reloads the list.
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
import com.velrovio.adp.CustomerLevelAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.CustomerLevelEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerRouteFrag extends TitleBarFragment implements
		AdapterView.OnItemClickListener {
	private ListView lv;
	private CustomerLevelAdp adapter;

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
		// Without this permission no menu icon is set, so the add page cannot be reached from
		// here.
		if(UserPermissionUtil.getInstance().hasPermission("207-02")){
			res.menuImageId = R.drawable.top_add;
		}
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle bundle = new Bundle();
		bundle.putInt("type", CustomerRouteAddFrag.CTYPE_ADD);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.CUSTOMERROUTEADD, bundle);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		lv.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
		getCustomerRoute();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshEvent event) {
		getCustomerRoute();
	}

	private void getCustomerRoute() {
		CustomerApi.getInstance().customRouteList(actContext, "",
				new NetListener<List<CustomerLevelModel>>() {
					@Override
					public void onSuccess(List<CustomerLevelModel> t) {
						// The first result creates the adapter; later reloads swap its list so the
						// ListView keeps the same adapter.
						if (adapter == null) {
							adapter = new CustomerLevelAdp(actContext, t);
							lv.setAdapter(adapter);
						} else {
							adapter.setList(t);
						}
					}

					@Override
					public void onFaild(String m) {
					}
				}, true);
	}
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	CustomerLevelModel model=adapter.getItem(position);
    	// The "route" tag is what CustomerQueryFrag checks to store this as a route rather than a
    	// level.
    	EventBus.getDefault().post(new CustomerLevelEvent(model.id,model.name,"route"));
    	actContext.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
