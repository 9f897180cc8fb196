/*
 * Binds each supplier entry to a row of R.layout.item_suppliers_manager showing its name and its
 * balance money.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SuppliersManagerListModel;

import java.util.List;

public class SuppliersManagerListAdp extends BaseListAdapter<SuppliersManagerListModel.SuppliersList> {

	public SuppliersManagerListAdp(Context context,
			List<SuppliersManagerListModel.SuppliersList> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_suppliers_manager, null);
		}
		TextView textView= (TextView) convertView.findViewById(R.id.tv_money);
		TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		// Empty values clear the view, so a recycled row shows no stale text.
		if (!TextUtils.isEmpty(list.get(position).getName())) {
			tv_name.setText(list.get(position).getName());
		} else {
			tv_name.setText("");
		}
		if (!TextUtils.isEmpty(list.get(position).getBalance_money())) {
			// The balance is shown after a currency sign and a space, e.g. "120" shows as "¥ 120".
			textView.setText("¥ "+list.get(position).getBalance_money());
		} else {
			textView.setText("");
		}
		return convertView;
	}

}
