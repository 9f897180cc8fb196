/*
 * Shows customer report rows: a 1-based rank, the staff nickname, the count of new customers and
 * the total customers.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerReportModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class CustomerReportAdp extends BaseListAdapter<CustomerReportModel.dataList> {

	public CustomerReportAdp(Context context, List<CustomerReportModel.dataList> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_customer_analyze, null);
		}
		TextView tvNum = ViewHolder.get(convertView, R.id.tv_item_customer_analyze_num);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_item_customer_analyze_name);
		TextView tvAddCustomer = ViewHolder.get(convertView, R.id.tv_item_customer_analyze_add_customer);
		TextView tvSumCustomer = ViewHolder.get(convertView, R.id.tv_item_customer_analyze_sum_customer);

		CustomerReportModel.dataList model = list.get(position);
		// Addition runs before string concatenation, so position 0 shows "1", not "01".
		tvNum.setText(position + 1 + "");
		tvName.setText(model.nick_name);
		// Appending an empty string turns each value into text, so the CharSequence overload of
		// setText is used, not the resource-id one.
		tvAddCustomer.setText(model.new_total + "");
		tvSumCustomer.setText(model.total + "");

		return convertView;
	}
}
