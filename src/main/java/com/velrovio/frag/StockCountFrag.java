/*
 * Shows stock-count records as a paged list through BaseListFragment, which supplies page,
 * pagesize and netListener. sendRequestData asks WareApi for one page with empty filters, and
 * StockCountAdp renders the rows. Tapping a row opens the detail page for that record, and the
 * menu opens StockQueryAty to choose filters.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseListFragment;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.StockCountAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.StockQueryAty;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.StockCountModel;
import com.velrovio.net.WareApi;

import java.util.List;

/**
 * 盘点记录
 * 
 */
public class StockCountFrag extends BaseListFragment<StockCountModel>{

	@Override
	protected void sendRequestData() {
		WareApi.getInstance()
				.stockLists2(actContext, 0, "", "", 0, page, pagesize, netListener, false);
	}
	
	@Override
	protected BaseListAdapter<StockCountModel> getListAdapter(
			List<StockCountModel> data) {
		return new StockCountAdp(actContext, data);
	}

	@Override
	protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "盘点记录";
		res.menuImageId = R.drawable.top_iv_filter;
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Rows are drawn without list dividers.
		mListview.setDivider(null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		StockCountModel model = mAdapter.getItem(position);
		Bundle b = new Bundle();
		// The model keeps id as a string; parseInt throws NumberFormatException if it is not a
		// whole number.
		b.putInt("stock_id", Integer.parseInt(model.id));
		SimpleBackActivity.postShowWith(actContext,SimpleBackPage.STOCKDET,b);
	}
	
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// 跳转到条件选择页面
		Intent it = new Intent(actContext, StockQueryAty.class);
		startActivity(it);
	}

}
