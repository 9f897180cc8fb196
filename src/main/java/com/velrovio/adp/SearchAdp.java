/*
 * Binds search keyword strings to item_search rows, showing one keyword per row.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Search history: one keyword per row.
 */
public class SearchAdp extends BaseListAdapter<String> {

	public SearchAdp(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the XML root are dropped;
			// recycled rows are reused and only rebound.
			convertView = mInflater.inflate(R.layout.item_search, null);
		}
		TextView keyword = ViewHolder.get(convertView, R.id.item_search_keyword);
		// The string itself is the row text; no field lookup is needed.
		keyword.setText(list.get(position));
		return convertView;
	}
}
