/*
 * Renders one visit-frequency row per attendancePxList entry, showing a 1-based rank, the
 * nickname, new_total, total and the px value, each turned into text by appending "".
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitReportModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * 拜访统计 (拜访频次)
 */
public class VisitAnalyzePxAdp extends BaseListAdapter<VisitReportModel.attendancePxList> {

	public VisitAnalyzePxAdp(Context context, List<VisitReportModel.attendancePxList> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.frag_visit_analyze_px, null);
		}

		TextView tvNum = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_num);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_name);
		TextView tvCustomer = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_customer);
		TextView tvSumCustomer = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_sum_customer);
		TextView tvPx = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_px);

		VisitReportModel.attendancePxList item = list.get(position);
		// Addition happens before the join with "", so position 4 shows "5" and not "41".
		tvNum.setText(position + 1 + "");
		tvName.setText(item.nick_name);
		// new_total goes into the customer column and total into the overall-customer column,
		// following the view ids.
		tvCustomer.setText(item.new_total + "");
		tvSumCustomer.setText(item.total + "");
		tvPx.setText(item.px + "");
		return convertView;
	}
}
