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

/**
 * Adapter for the supplier list, showing each name and balance.
 */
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
		// Empty values skip setText, so the view keeps whatever text it already holds.
		if (!TextUtils.isEmpty(list.get(position).getName())) {
			tv_name.setText(list.get(position).getName());
		}
		if (!TextUtils.isEmpty(list.get(position).getBalance_money())) {
			textView.setText("¥ "+list.get(position).getBalance_money());
		}
		return convertView;
	}

}
