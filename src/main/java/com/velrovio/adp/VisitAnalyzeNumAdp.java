/*
 * Renders one visit-count row per attendanceNumList entry, showing a 1-based rank, the nickname,
 * the new_total value and the total value.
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
 * 拜访统计
 */
public class VisitAnalyzeNumAdp extends BaseListAdapter<VisitReportModel.attendanceNumList> {

	public VisitAnalyzeNumAdp(Context context, List<VisitReportModel.attendanceNumList> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.frag_visit_analyze_num, null);
		}
		TextView tvNum = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_num); // 序号
		TextView tvName = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_name);
		TextView tvCount = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_count);
		TextView tvTotal = ViewHolder.get(convertView, R.id.tv_item_visit_analyze_total);

		final VisitReportModel.attendanceNumList item = list.get(position);
		// Addition happens before the join with "", so position 0 shows "1".
		tvNum.setText(position + 1 + "");
		tvName.setText(item.nick_name);
		// Appending "" turns each number into text before it goes to setText. new_total fills the
		// count column and total fills the total column.
		tvCount.setText(item.new_total + "");
		tvTotal.setText(item.total + "");
		return convertView;
	}
}
