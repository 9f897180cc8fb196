/*
 * Binds CustomerLevelModel entries to item_customer_level rows, showing each name.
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
 * List of customer levels (also used for routes) showing each name.
 */
public class CustomerLevelAdp extends BaseListAdapter<CustomerLevelModel> {

	public CustomerLevelAdp(Context context, List<CustomerLevelModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the XML root are dropped;
			// recycled rows are reused and only rebound.
			convertView = mInflater.inflate(R.layout.item_customer_level, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.item_customer_level_name);
		// Set on every call, so a recycled row always shows the name for its current position.
		name.setText(list.get(position).name);
		return convertView;
	}
}
