/*
 * Lists weekdays as checkable rows for choosing the days an alarm reminder applies. Each CheckBox
 * mirrors and writes back the isSelect flag of its AlarmRemindTimeModel. The list items themselves
 * therefore hold the selection the caller reads later.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AlarmRemindTimeModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class AlarmRemindTimeAdp extends BaseListAdapter<AlarmRemindTimeModel> {
    public AlarmRemindTimeAdp(Context context, List<AlarmRemindTimeModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_remind_time, null);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_alarm_remind_time_name);
        CheckBox cb_check = ViewHolder.get(convertView, R.id.cb_alarm_remind_time);

        final AlarmRemindTimeModel item = list.get(position);
        tv_name.setText(item.week);
        // The listener is replaced before setChecked on purpose. A recycled CheckBox still holds
        // the previous row's listener, and calling setChecked first would write this row's state
        // into the earlier row's model.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isSelect = isChecked;

            }
        });
        // Calling setChecked fires the new listener, which just stores the same value back into
        // item.isSelect.
        cb_check.setChecked(item.isSelect);
        return convertView;
    }

}
