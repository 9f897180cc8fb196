/*
 * Binds each AuthList entry to the platform's one-line list row and shows only its name field.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.model.AuthList;

import java.util.List;

/**
 * One row per permission the role holds, showing its name.
 */
public class UserPerssionAdp extends BaseListAdapter<AuthList> {

	public UserPerssionAdp(Context context, List<AuthList> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View itemView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a new one is inflated; the platform layout's
		// root is a TextView, which the cast below needs.
		if (itemView == null)
			itemView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) itemView).setText(list.get(position).name);
		return itemView;
	}
}
