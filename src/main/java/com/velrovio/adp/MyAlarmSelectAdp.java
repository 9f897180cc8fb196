/*
 * Lists attendance days, showing each date with its work day. Each row nests a
 * MyAlarmSelectItemAdp over the check records of the day's first detail entry. Tapping the row, or
 * any nested record, opens the ALARMDET page with that detail's employee_id and the day's date.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullListView;

import java.util.List;

public class MyAlarmSelectAdp extends BaseListAdapter<AlarmNewModel> {

	public MyAlarmSelectAdp(Context context, List<AlarmNewModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_alarm_select, null);
		}
		TextView tv_my_alarm_select_time = ViewHolder.get(convertView, R.id.tv_my_alarm_select_time);
		MyFullListView listview_my_alarm_select = ViewHolder.get(convertView, R.id.mflv_my_alarm_select);
		LinearLayout ll_alarm_select = ViewHolder.get(convertView, R.id.ll_alarm_select);
		final AlarmNewModel alarmNewModel = list.get(position);
		tv_my_alarm_select_time.setText(alarmNewModel.date + " " + alarmNewModel.work_day);
		ll_alarm_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// getItem(position) is read at click time. detail_list must be non-empty, or
				// get(0) throws.
				bundle.putInt("employee_id", getItem(position).detail_list.get(0).employee_id);
				bundle.putString("workday", getItem(position).date);
				SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ALARMDET, bundle);
			}
		});
		// A new nested adapter is made on every bind. It gets the day's date so that remarks saved
		// from the nested rows are sent for this day.
		MyAlarmSelectItemAdp attendanceApproveAdp = new MyAlarmSelectItemAdp(mContext, alarmNewModel.detail_list.get(0).check_list, alarmNewModel.date);
		listview_my_alarm_select.setAdapter(attendanceApproveAdp);
		// position2 is ignored, so every nested record opens the same day page as the outer row.
		listview_my_alarm_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("employee_id", getItem(position).detail_list.get(0).employee_id);
				bundle.putString("workday", getItem(position).date);
				SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ALARMDET, bundle);
			}
		});
		return convertView;
	}

}
