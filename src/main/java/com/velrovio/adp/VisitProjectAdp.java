/*
 * Lists VisitItemModel entries, showing only each model's name in a row inflated from
 * item_visit_project. A recycled convertView is reused when one is offered, so no new row is
 * inflated.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitItemModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class VisitProjectAdp extends BaseListAdapter<VisitItemModel> {

	public VisitProjectAdp(Context context, List<VisitItemModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_visit_project, null);
		}

		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);

		VisitItemModel model = list.get(position);
		tvName.setText(model.name);

		return convertView;
	}

}
