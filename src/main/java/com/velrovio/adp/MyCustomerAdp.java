/*
 * Lists customers by name. It also maps between list positions and index letters using each
 * customer's letter field, for an alphabet side bar.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class MyCustomerAdp extends BaseListAdapter<CustomerModel.Customer> {

	public MyCustomerAdp(Context context, List<CustomerModel.Customer> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contact, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_item_customer_name);
		TextView mTvInitial = ViewHolder.get(convertView, R.id.initial);
		tv_name.setText(list.get(position).customer_name);
		return convertView;
	}

	/**
	 * The argument is used as a list position. The method returns the char code of that row's
	 * first letter, for example 66 for "B"; the letter is not upper-cased here.
	 */
	public int getSectionForPosition(int section) {
		return list.get(section).letter.charAt(0);
	}

	/**
	 * Returns the first row whose upper-cased first letter equals the given char code, so 67
	 * matches a letter of "c" or "C". It returns -1 when nothing matches, and an empty letter
	 * throws.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).letter.substring(0, 1).toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
