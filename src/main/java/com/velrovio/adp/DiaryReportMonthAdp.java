/*
 * Shows monthly diary totals per staff member: day, week and month record counts plus the share
 * count.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.DiaryReportMonthModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class DiaryReportMonthAdp extends BaseListAdapter<DiaryReportMonthModel> {

	public DiaryReportMonthAdp(Context context, List<DiaryReportMonthModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = mInflater.inflate(R.layout.item_diary_report_month, null);
		}
		
		TextView tvName = ViewHolder.get(convertView, R.id.tv_item_diary_report_name);
		TextView tvDayRecord = ViewHolder.get(convertView, R.id.tv_item_diary_report_month_day);
		TextView tvWeekRecord = ViewHolder.get(convertView, R.id.tv_item_diary_report_month_week);
		TextView tvMonRecord = ViewHolder.get(convertView, R.id.tv_item_diary_report_month_month);
		TextView tvShare = ViewHolder.get(convertView, R.id.tv_item_diary_report_month_share);
		
		DiaryReportMonthModel model = list.get(position);
		tvName.setText(model.nick_name);
		// Count fields go to setText without conversion, so they must hold text; an int here would
		// be taken as a string resource id.
		tvDayRecord.setText(model.day_num);
		tvWeekRecord.setText(model.week_num);
		tvMonRecord.setText(model.month_num);
		tvShare.setText(model.share_num);

		return convertView;
	}
}
