/*
 * Shows IndustryTypeModel.type entries as plain one-line items, one name each.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.model.IndustryTypeModel;

import java.util.List;

/**
 * The sub-types of one industry, a name per grid cell.
 */
public class IndustryItemAdp extends BaseListAdapter<IndustryTypeModel.type> {

	public IndustryItemAdp(Context context, List<IndustryTypeModel.type> list) {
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
