/*
 * Shows an order for editing. It reads the serialized order detail from the launching intent,
 * joins the ids of the order's items into a comma-separated string, sends that string to
 * UtilApi.getWareAll, and puts the customer name in the header.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.WareModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/** 修改订单页面 */
public class UpdateOrderFrag extends TitleBarFragment {
	@BindView(id = R.id.tv_business_customer_name)
	private TextView tvName;
	@BindView(id = R.id.lv_business)
	private ListView lv;
	private static CommodityAdp adapter;
	@BindView(id = R.id.btn_business_commodity_choose, click = true)
	private Button btnChoose;
	
	/**
	 * Comma-separated ids of the order's items. initIntentData builds it with a trailing comma and
	 * getWareAll trims that comma, so it has to start empty for the joined string to come out
	 * right.
	 */
	private String ware_ids = "";
	private OrderDetModel model;
	
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_main_one_business, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "修改订单";
		actionBarRes.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Needs the bundle under SimpleBackActivity.DATA_KEY to hold an OrderDetModel at
		// "order_det_model". Without that bundle, getBundleExtra returns null and this line
		// throws.
		model = (OrderDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getSerializable("order_det_model");
		List<WareModel> wareList = new ArrayList<WareModel>();
		// Appends each id followed by a comma, so items with ids 5 and 9 give "5,9,".
		for (int i = 0; i < model.list.size(); i++) {
			ware_ids += model.list.get(i).id + ",";
		}
		// Must run after the loop above, because the request sends the ids that the loop has just
		// collected.
		getWareAll();
		tvName.setText(model.customer_name);
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_business_commodity_choose:
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/** 查询商品 */
	private void getWareAll() {
		// strip the trailing comma
		if (!StringUtils.isEmpty(ware_ids)) {
			// Drops the last character, so "5,9," becomes "5,9". An order with no items leaves the
			// string empty, and the check above skips the substring, which on "" would throw.
			ware_ids = ware_ids.substring(0, ware_ids.length() - 1);
		}
		UtilApi.getInstance().getWareAll(actContext, ware_ids,
				new NetListener<List<WareModel>>() {
					@Override
					public void onSuccess(List<WareModel> list) {

					}

					@Override
					public void onFaild(String pMsg) {
					}
				}, true);
	}

}
