/*
 * Shows each clock-setting rule as one row with its name, work days, count and up to three time
 * ranges, each built from a pair of start and end values.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.ClockManagerListModel;
import com.velrovio.util.StringUtils;

import java.util.List;

public class ClockSettingAdp extends BaseListAdapter<ClockManagerListModel> {
    public ClockSettingAdp(Context context, List<ClockManagerListModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.item_kaoqin_setting, null);
        }

        ClockManagerListModel model = list.get(position);

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_time_duration = (TextView) convertView.findViewById(R.id.tv_time_duration);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        TextView tv_work_day = (TextView) convertView.findViewById(R.id.tv_work_day);

        // Each empty field is set to empty text instead of being skipped, since a recycled row
        // would otherwise show the previous rule's values.
        if(!TextUtils.isEmpty(model.getName())){
            tv_name.setText(model.getName());
        } else {
            tv_name.setText("");
        }

        if(!TextUtils.isEmpty(model.getWorkday())){
            tv_work_day.setText(StringUtils.translateWeeks(model.getWorkday()));
        } else {
            tv_work_day.setText("");
        }

        if(!TextUtils.isEmpty(model.getCount())){
            tv_num.setText(model.getCount());
        } else {
            tv_num.setText("");
        }

        // A range is added only when its start value (time_1, time_3 or time_5) is non-empty, and
        // later ranges are separated by two spaces, e.g. 09:00-12:00 and 13:30-18:00 with time_5
        // empty give "09:00-12:00  13:30-18:00".
        StringBuilder sb = new StringBuilder();

        if(!TextUtils.isEmpty(model.getTime_1())){
            sb.append(model.getTime_1()).append("-").append(model.getTime_2());
        }

        // The separator is written even when the first range was skipped, so a rule with only
        // time_3 set begins with two spaces.
        if(!TextUtils.isEmpty(model.getTime_3())){
            sb.append("  ").append(model.getTime_3()).append("-").append(model.getTime_4());
        }

        if(!TextUtils.isEmpty(model.getTime_5())){
            sb.append("  ").append(model.getTime_5()).append("-").append(model.getTime_6());
        }

        tv_time_duration.setText(sb.toString());

        return convertView;
    }
}
