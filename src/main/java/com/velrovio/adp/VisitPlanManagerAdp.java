/*
 * ListView adapter over VisitPlanModel that fills the item_plan_manager row with the nickname,
 * total planned visits and the unvisited count. It has no empty-state handling and no click
 * action.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitPlanModel;

import java.util.List;

/**
 * 拜访计划 (拜访计划列表)
 */
public class VisitPlanManagerAdp extends BaseListAdapter<VisitPlanModel> {

	public VisitPlanManagerAdp(Context context, List<VisitPlanModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_plan_manager, null);
		}

		TextView tvUnVisit = (TextView) convertView.findViewById(R.id.tv_un_visit);
		TextView tvPlanNum = (TextView) convertView.findViewById(R.id.tv_plan_num);
		TextView tvName = (TextView) convertView.findViewById(R.id.text_view);

		VisitPlanModel model = list.get(position);
		// An empty nickname leaves the recycled row's previous name in place.
		if (!TextUtils.isEmpty(model.getNick_name())) {
			tvName.setText(model.getNick_name());
		}
		// Blank counts are replaced by "0" in the model itself before both are parsed and summed.
		// For example, n "1" and y "4" show 5.
		if (TextUtils.isEmpty(model.getN_visit_count())) {
			model.setN_visit_count("0");
		}
		if (TextUtils.isEmpty(model.getY_visit_count())) {
			model.setY_visit_count("0");
		}
		tvPlanNum.setText(Integer.valueOf(model.getN_visit_count()) + Integer.valueOf(model.getY_visit_count()) + "");
		tvUnVisit.setText("未拜访客户 : " + model.getN_visit_count());

		return convertView;
	}
}
