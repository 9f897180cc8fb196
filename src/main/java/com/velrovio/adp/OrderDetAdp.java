/*
 * Renders one item_order_det row per WareModel: name and pack spec labels, a quantity string built
 * from every price_list entry, the summed value of those entries and an optional remark. One loop
 * over price_list produces both the quantity text and the total. That loop also leaves behind the
 * last entry, which decides the remark row.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderDetAdp extends BaseListAdapter<WareModel> {
	public OrderDetAdp(Context context, List<WareModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_det, null);
		}
		WareModel wareModel = list.get(position);
		List<WareModelListModel> price_list = wareModel.price_list;
		TextView tv_order_det_name = ViewHolder.get(convertView, R.id.tv_order_det_name);
		TextView tv_order_det_spec = ViewHolder.get(convertView, R.id.tv_order_det_spec);
		TextView tv_order_det__num = ViewHolder.get(convertView, R.id.tv_order_det__num);
		TextView tv_order_det_account = ViewHolder.get(convertView, R.id.tv_order_det_account);
		TextView tv_order_det_remark = ViewHolder.get(convertView, R.id.tv_order_det_remark);
		tv_order_det_name.setText("品名：" + wareModel.name);
		tv_order_det_spec.setText("规格：" + wareModel.pack_name);
		// Declared outside the loop so that afterwards it holds the last price entry, or stays
		// null when price_list is empty; the remark check below depends on both cases.
		WareModelListModel wareModelListModel = null;
		StringBuilder stringBuilder = new StringBuilder();
		// p adds num times price for each entry. For example, entries of 2 at 3.5 and 1 at 10 give
		// 7.0 plus 10.0, which is 17.0.
		double p = 0;
		for (int i = 0; i < price_list.size(); i++) {
			wareModelListModel = price_list.get(i);
			// Each entry adds its num followed directly by spec_name and a space. Entries 2 box
			// and 1 bag become the text 2box 1bag with a trailing space.
			stringBuilder.append(wareModelListModel.num + wareModelListModel.spec_name + " ");
			p += Float.valueOf(wareModelListModel.num) * Double.valueOf(wareModelListModel.price);
		}
		tv_order_det__num.setText(stringBuilder);
		// Concatenating a double prints it raw, so the 17.0 total keeps its .0 and no rounding is
		// applied.
		tv_order_det_account.setText(p + "");
		// the remark shown is the one of the last price entry
		if (wareModelListModel == null || StringUtils.isEmpty(wareModelListModel.remark)) {
			// An empty price_list leaves wareModelListModel null, so the remark row is hidden in
			// that case too.
			tv_order_det_remark.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled row may come from one whose
			// remark was hidden.
			tv_order_det_remark.setVisibility(View.VISIBLE);
			tv_order_det_remark.setText("备注：" + wareModelListModel.remark);
		}
		return convertView;
	}
}
