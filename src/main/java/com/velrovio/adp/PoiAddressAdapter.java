/*
 * Lists map points of interest with a title and an address built from city, district and snippet
 * text. A marker icon is shown only on the row whose position equals currentPosition.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItemV2;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;

import java.util.List;

public class PoiAddressAdapter extends BaseListAdapter<PoiItemV2> {

	/**
	 * Starts at 0, so the first result shows the marker.
	 */
	private int currentPosition = 0;



	public PoiAddressAdapter(Context context, List<PoiItemV2> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_poi_address, null);
		}
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_name);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		ImageView iv_task = (ImageView) convertView
				.findViewById(R.id.iv_task);
		PoiItemV2 item =list.get(position);
		tv_name.setText(item.getTitle());
		// The three parts are joined with no separator between them.
		tv_address.setText(item.getCityName() + item.getAdName() + item.getSnippet());
		// Both branches set the visibility, so a recycled row does not keep the marker of an
		// earlier position.
		if (currentPosition == position) {
			iv_task.setVisibility(View.VISIBLE);
		} else {
			iv_task.setVisibility(View.GONE);
		}
		return convertView;
	}

}
