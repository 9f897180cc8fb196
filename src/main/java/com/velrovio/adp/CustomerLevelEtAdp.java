/*
 * Binds CustomerLevelModel entries to item_customer_level_et rows, showing each name with its
 * remark below.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Editable list of customer levels (also used for routes): name and remark, each row opening the
 * editor.
 */
public class CustomerLevelEtAdp extends BaseListAdapter<CustomerLevelModel> {

	public CustomerLevelEtAdp(Context context, List<CustomerLevelModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the XML root are dropped;
			// recycled rows are reused and only rebound.
			convertView = mInflater.inflate(R.layout.item_customer_level_et, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.item_customer_level_et_name);
		TextView remark = ViewHolder.get(convertView, R.id.item_customer_level_et_remark);
		// Both fields are set on each bind, so a recycled row keeps no remark from another item.
		CustomerLevelModel model = list.get(position);
		name.setText(model.name);
		remark.setText(model.remark);
		return convertView;
	}
}
