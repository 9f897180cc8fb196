/*
 * Shows each VisitPlanModel as a row with the nickname, plan date, total planned visits and the
 * number still unvisited. The total is the not-yet-visited count plus the visited count, both
 * parsed from strings after blanks are set to "0".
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
public class VisitPlanListAdp extends BaseListAdapter<VisitPlanModel> {

	public VisitPlanListAdp(Context context, List<VisitPlanModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_visit_plan_list, null);
		}

		TextView tvUnVisit = (TextView) convertView.findViewById(R.id.tv_un_visit);
		TextView tvPlanNum = (TextView) convertView.findViewById(R.id.tv_plan_num);
		TextView tvName = (TextView) convertView.findViewById(R.id.text_view);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);

		VisitPlanModel model = list.get(position);
		// An empty nickname or date leaves that view's current text unchanged.
		if (!TextUtils.isEmpty(model.getNick_name())) {
			tvName.setText(model.getNick_name());
		}
		// The "0" defaults are written into the model itself, so later readers of the same object
		// see "0" and not a blank.
		if (TextUtils.isEmpty(model.getN_visit_count())) {
			model.setN_visit_count("0");
		}
		if (TextUtils.isEmpty(model.getY_visit_count())) {
			model.setY_visit_count("0");
		}
		// The sum is computed before the join with "". For example, n "3" and y "" give 3 + 0 = 3.
		// A non-numeric count makes Integer.valueOf throw NumberFormatException.
		tvPlanNum.setText(Integer.valueOf(model.getN_visit_count()) + Integer.valueOf(model.getY_visit_count()) + "");
		tvUnVisit.setText("未拜访客户 : " + model.getN_visit_count());

		if (!TextUtils.isEmpty(model.getVisit_plan_date())) {
			tvDate.setText(model.getVisit_plan_date());
		}

		return convertView;
	}
}
