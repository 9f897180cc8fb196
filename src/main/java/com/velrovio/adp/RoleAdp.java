/*
 * Lists roles with a name, a remark and a selection icon; the icon follows each model's isSelect
 * flag, so changing that flag and rebinding the rows redraws the choice.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.RoleModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class RoleAdp extends BaseListAdapter<RoleModel> {

	public RoleAdp(Context context, List<RoleModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_role, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);
		
		RoleModel model = list.get(position);
		// Empty or null names and remarks are written as empty text so a recycled row never keeps
		// the previous role's values.
		if (!TextUtils.isEmpty(model.getName())) {
			tv_name.setText(list.get(position).getName());
		} else {
			tv_name.setText("");
		}
		ImageView iv_select = ViewHolder.get(convertView, R.id.iv_select);
		// One of two drawables is always set, replacing whatever image the reused row had.
		if (model.isSelect) {
			iv_select.setImageResource(R.drawable.iv_register_green00_8_1);
		} else {
			iv_select.setImageResource(R.drawable.iv_register_green00_8);
		}
		
		if (!TextUtils.isEmpty(model.getRemark())) {
			tv_desc.setText(model.getRemark());
		} else {
			tv_desc.setText("");
		}
		return convertView;
	}

}
