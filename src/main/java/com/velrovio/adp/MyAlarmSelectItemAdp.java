/*
 * Binds one day's attendance check records. The times value (1 to 6) picks a label and a padding
 * and divider pattern. check_time, status, time_status and location_status decide the time text,
 * the state text and which remark view is visible. Tapping the remark view opens a CommentDialog.
 * A non-empty entry is sent through WorkApi.attendanceDetailSave, and on success the model's
 * remark is updated and the list is rebound.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.dialog.CommentDialog;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class MyAlarmSelectItemAdp extends BaseListAdapter<AlarmNewModel.dList.checkList> {
	/**
	 * The day these records belong to; it is sent with every saved remark.
	 */
	private String workday;

	public MyAlarmSelectItemAdp(Context context, List<AlarmNewModel.dList.checkList> list, String workday) {
		super(context, list);
		this.workday = workday;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_alarm_select_item, null);
		}
		TextView tv_my_alarm_select_item_name = ViewHolder.get(convertView, R.id.tv_my_alarm_select_item_name);
		TextView tv_my_alarm_select_item_time = ViewHolder.get(convertView, R.id.tv_my_alarm_select_item_time);
		TextView tv_my_alarm_select_item_state = ViewHolder.get(convertView, R.id.tv_my_alarm_select_item_state);
		TextView tv_my_alarm_select_item_remark = ViewHolder.get(convertView, R.id.tv_my_alarm_select_item_remark);
		TextView tv_my_alarm_select_item_yes_remark = ViewHolder.get(convertView, R.id.tv_my_alarm_select_item_yes_remark);
		LinearLayout ll_my_alarm_select_item = ViewHolder.get(convertView, R.id.ll_my_alarm_select_item);
		// Converts 16dp and 5dp to pixels. The default padding is applied before the switch, so a
		// times value outside 1 to 6 still gets the same padding as a sign-in row.
		int top = DensityUtils.dip2px(mContext, 16);
		int bottom = DensityUtils.dip2px(mContext, 5);
		ll_my_alarm_select_item.setPadding(top, top, top, bottom);
		final View line = ViewHolder.get(convertView, R.id.line);
		final AlarmNewModel.dList.checkList checkmodel = list.get(position);
		// Odd times are sign-ins, with a tall top padding and the divider hidden. Even times are
		// sign-outs, with a tight top padding and the divider shown. Each in/out pair therefore
		// reads as one block.
		switch (checkmodel.times) {
			case 1:
				tv_my_alarm_select_item_name.setText("考勤1-签到:");
				ll_my_alarm_select_item.setPadding(top, top, top, bottom);
				line.setVisibility(View.GONE);
				break;
			case 2:
				ll_my_alarm_select_item.setPadding(top, bottom, top, top);
				tv_my_alarm_select_item_name.setText("考勤1-签退:");
				line.setVisibility(View.VISIBLE);
				break;
			case 3:
				ll_my_alarm_select_item.setPadding(top, top, top, bottom);
				line.setVisibility(View.GONE);
				tv_my_alarm_select_item_name.setText("考勤2-签到:");
				break;
			case 4:
				ll_my_alarm_select_item.setPadding(top, bottom, top, top);
				tv_my_alarm_select_item_name.setText("考勤2-签退:");
				line.setVisibility(View.VISIBLE);
				break;
			case 5:
				ll_my_alarm_select_item.setPadding(top, top, top, bottom);
				line.setVisibility(View.GONE);
				tv_my_alarm_select_item_name.setText("考勤3-签到:");
				break;
			case 6:
				ll_my_alarm_select_item.setPadding(top, bottom, top, top);
				tv_my_alarm_select_item_name.setText("考勤3-签退:");
				line.setVisibility(View.VISIBLE);
				break;
		}
		//这有一个判断，如果有签到签退时间，才显示
		if (StringUtils.isEmpty(checkmodel.check_time)) {
			tv_my_alarm_select_item_time.setText("未打卡");
			tv_my_alarm_select_item_state.setText("");
			if (StringUtils.isEmpty(checkmodel.remark)) {
				tv_my_alarm_select_item_remark.setVisibility(View.VISIBLE);
				tv_my_alarm_select_item_yes_remark.setVisibility(View.GONE);
			} else {
				tv_my_alarm_select_item_remark.setVisibility(View.GONE);
				tv_my_alarm_select_item_yes_remark.setVisibility(View.VISIBLE);
			}
		} else {
			tv_my_alarm_select_item_time.setText(checkmodel.check_time);
			// A status above 1 colours the state and shows the same remark toggle as a missing
			// check.
			if (checkmodel.status > 1) {//异常
				tv_my_alarm_select_item_state.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
				if (StringUtils.isEmpty(checkmodel.remark)) {
					tv_my_alarm_select_item_remark.setVisibility(View.VISIBLE);
					tv_my_alarm_select_item_yes_remark.setVisibility(View.GONE);
				} else {
					tv_my_alarm_select_item_remark.setVisibility(View.GONE);
					tv_my_alarm_select_item_yes_remark.setVisibility(View.VISIBLE);
				}
				String state = "";
				// The state is built by concatenation. For example, times 2 with both time_status
				// and location_status above 1 gives the early-leave text followed by the off-post
				// text.
				if (checkmodel.time_status > 1) {
					switch (checkmodel.times) {
						case 1:
						case 3:
						case 5:
							state = state + "迟到";
							break;
						case 2:
						case 4:
						case 6:
							state = state + "早退";
							break;
					}
				}
				if (checkmodel.location_status > 1) {
					state += "脱岗";
				}
				tv_my_alarm_select_item_state.setText(state);
			} else {
				// A normal record hides both remark views, so no remark can be added.
				tv_my_alarm_select_item_state.setText("正常");
				tv_my_alarm_select_item_state.setTextColor(mContext.getResources().getColor(R.color.font_default));
				tv_my_alarm_select_item_remark.setVisibility(View.GONE);
				tv_my_alarm_select_item_yes_remark.setVisibility(View.GONE);
			}
		}

		// Set on every row, but it can only be tapped when the remark view is visible.
		tv_my_alarm_select_item_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogInfo(workday, checkmodel);//添加备注
			}
		});
		return convertView;
	}

	private void showDialogInfo(final String workday, final AlarmNewModel.dList.checkList checkmodel) {
		new CommentDialog(mContext, new CommentDialog.OnSubmint() {

			@Override
			public void onSuccess(String content) {
				// An empty entry is refused with a toast and nothing is sent.
				if (!StringUtils.isEmpty(content)) {
					attendanceDetailSave(content, workday, checkmodel);
				} else {
					ViewInject.toast("说明不能为空");
				}
			}
		}, "补充说明", "请填写您的补充说明");
	}

	private void attendanceDetailSave(final String remark, final String workday, final AlarmNewModel.dList.checkList checkmodel) {
		WorkApi.getInstance().attendanceDetailSave(mContext, checkmodel.id, "", remark, checkmodel.type, checkmodel.step, workday, new NetListener<String>() {
			@Override
			public void onSuccess(String successName) {
				ViewInject.toast(successName);
				// Storing the remark and then rebinding makes the row show the filled-remark view
				// in place of the tappable one. A failed save only shows a toast and leaves the
				// model unchanged.
				checkmodel.remark = remark;
				notifyDataSetChanged();
			}

			@Override
			public void onFaild(String faildName) {
				ViewInject.toast(faildName);
			}
		}, false);
	}

}
