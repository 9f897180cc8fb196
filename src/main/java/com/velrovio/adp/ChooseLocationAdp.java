/*
 * Binds SystemCityModel entries to item_choose_location cells, showing each area_name.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SystemCityModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Grid of provinces to filter by, showing each area name.
 */
public class ChooseLocationAdp extends BaseListAdapter<SystemCityModel> {

	public ChooseLocationAdp(Context context, List<SystemCityModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the XML root are dropped;
			// recycled cells are reused and only rebound.
			convertView = mInflater.inflate(R.layout.item_choose_location, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.item_choose_location_name);
		// Set on every call, so a recycled cell always shows the name for its current position.
		name.setText(list.get(position).area_name);
		return convertView;
	}
}
