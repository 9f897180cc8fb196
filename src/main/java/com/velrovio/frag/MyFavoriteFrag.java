/*
 * Paged favorites list for one tab, where 1 means shops and 2 means products. The tab picks the
 * request, the adapter and where a tapped row leads: the shop page for tab 1 and the product
 * detail page otherwise, both keyed by the row's rid.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseNoTitleListFragment;
import com.velrovio.adp.FavoriteAdp;
import com.velrovio.aty.ShopAty;
import com.velrovio.aty.ShopDetAty;
import com.velrovio.model.FavoriteModel;
import com.velrovio.net.SysApi;

import java.util.List;

public class MyFavoriteFrag extends BaseNoTitleListFragment<FavoriteModel> {

	private int tab;// 1是店铺，2是产品

	/**
	 * The empty constructor lets the system recreate the fragment; the tab then comes back from
	 * the saved arguments.
	 */
	public MyFavoriteFrag() {
	}

	/**
	 * Maps pager position 0 or 1 to tab 1 or 2, kept in the arguments for a recreated fragment.
	 */
	public MyFavoriteFrag(int position) {
		tab = position + 1;
		Bundle args = new Bundle();
		args.putInt("tab", tab);
		setArguments(args);
	}

	@Override
	protected void initIntentData() {
		// Read before super.initIntentData() so the base setup already sees the right tab. The
		// arguments must hold "tab", because without any arguments getArguments() returns null.
		tab = getArguments().getInt("tab");
		super.initIntentData();
	}

	@Override
	protected void sendRequestData() {
		SysApi.getInstance().getFavoriteList(getActivity(), tab, page, pagesize, netListener, false);

	}

	@Override
	protected BaseListAdapter getListAdapter(List<FavoriteModel> models) {
		return new FavoriteAdp(getActivity(), models, tab);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		FavoriteModel favoriteModel = mAdapter.getItem(position);
		//点击item跳转
		if(tab==1){
			Intent intent = new Intent(getActivity(), ShopAty.class);
			intent.putExtra("company_id", favoriteModel.rid);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getActivity(), ShopDetAty.class);
			intent.putExtra("ware_id", favoriteModel.rid);
			intent.putExtra("is_product", 1);
			startActivity(intent);
			
		}
		
	}



}
