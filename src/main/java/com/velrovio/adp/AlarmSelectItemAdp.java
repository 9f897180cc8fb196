/*
 * Renders one attendance check record as a short line: a slot label, the check time and a status
 * word. The times value picks the slot. Odd values are check-ins and even values are check-outs
 * for attendance 1 to 3. An empty check_time shows a "not checked" label with no status. Otherwise
 * the status combines lateness or early leave with an off-post mark, or shows the normal label.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class AlarmSelectItemAdp extends BaseListAdapter<AlarmNewModel.dList.checkList> {
    public AlarmSelectItemAdp(Context context, List<AlarmNewModel.dList.checkList> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_select_item,null);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_alarm_select_item_name);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_alarm_select_item_time);
        TextView tv_state = ViewHolder.get(convertView, R.id.tv_alarm_select_item_state);

        AlarmNewModel.dList.checkList item = list.get(position);

        // times 1..6 map to three check-in/check-out pairs. Any other value leaves the label as
        // the recycled view had it.
        switch (item.times){
            case 1:
                tv_name.setText("考勤1-签到:");
                break;
            case 2:
                tv_name.setText("考勤1-签退:");
                break;
            case 3:
                tv_name.setText("考勤2-签到:");
                break;
            case 4:
                tv_name.setText("考勤2-签退:");
                break;
            case 5:
                tv_name.setText("考勤3-签到:");
                break;
            case 6:
                tv_name.setText("考勤3-签退:");
                break;
        }

        // With no check_time, the status is cleared so a recycled row's status word does not
        // remain.
        if(StringUtils.isEmpty(item.check_time)){
            tv_time.setText("未打卡");
            tv_state.setText("");
        }else {
            tv_time.setText(item.check_time);
            // Red is applied first and reverted to the default colour below only if no problem is
            // found.
            tv_state.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            String state = "";
            // Unlike the detail adapter, only the kind of problem is shown, without the minute
            // offset. Odd times read as late and even times as early leave.
            if (item.time_status > 1) {
                switch (item.times) {
                    case 1:
                    case 3:
                    case 5:
                        state = "迟到";
                        break;
                    case 2:
                    case 4:
                    case 6:
                        state = "早退";
                        break;
                }
            }
            // For example, times 3 with time_status 2 and location_status 2 gives "迟到 脱岗".
            // Location alone gives just "脱岗".
            if (item.location_status > 1) {//位置异常
                if (state.equals("")) {
                    state = state + "脱岗";
                } else {
                    state = state + " " + "脱岗";
                }
            }

            // An empty state means both statuses were 1 or below, so the text becomes the normal
            // label in the default colour.
            if (state.equals("")) {
                tv_state.setTextColor(mContext.getResources().getColor(R.color.font_default));
                state = "正常";
            }
            tv_state.setText(state);
        }

        return convertView;
    }

}
