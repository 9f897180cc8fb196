/*
 * Shows NoticeTypeModel entries as plain one-line items, one name each.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.model.NoticeTypeModel;

import java.util.List;

/**
 * One row per notice type, showing its name.
 */
public class NoticeTypeAdp extends BaseListAdapter<NoticeTypeModel> {

	public NoticeTypeAdp(Context context, List<NoticeTypeModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View itemView, ViewGroup parent) {
		// The platform layout's root is itself a TextView, which the cast below relies on; passing
		// the parent with false keeps its layout parameters without attaching it.
		if (itemView == null)
			itemView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) itemView).setText(list.get(position).name);
		return itemView;
	}
}
