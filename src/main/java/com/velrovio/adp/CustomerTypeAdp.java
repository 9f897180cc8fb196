/*
 * Draws customer-type rows whose look follows the item's isSelect flag.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AreaModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class CustomerTypeAdp extends BaseListAdapter<AreaModel> {

	public CustomerTypeAdp(Context context, List<AreaModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_customer_type,
					null);
		}
		TextView name = ViewHolder.get(convertView,
				R.id.item_customer_type_name);
		LinearLayout view = ViewHolder.get(convertView,
				R.id.item_customer_type_view);
		AreaModel model = list.get(position);
		// Selected rows get a white background and orange text, the others gray with default text.
		// Both branches set both properties, so a recycled row never keeps the colors of a
		// previous item.
		if (model.isSelect)
		{
			view.setBackgroundResource(R.color.white);
			name.setTextColor(mContext.getResources().getColor
					(R.color.orange_select));
		}else {
			view.setBackgroundResource(R.color.customer_gray);
			name.setTextColor(mContext.getResources().getColor
                    (R.color.font_default));
		}
		name.setText(model.name);
		return convertView;
	}
}
