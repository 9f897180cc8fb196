/*
 * Fills each row of a monthly attendance summary list from one AlarmAnalyzeMonthModel. The row
 * shows the nick name and five counters: late, leave_early, take, y_clock and n_clock. Each
 * counter is shown as plain text in its own TextView.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AlarmAnalyzeMonthModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class AlarmAnalyzeMonthAdp extends BaseListAdapter<AlarmAnalyzeMonthModel> {
    public AlarmAnalyzeMonthAdp(Context context, List<AlarmAnalyzeMonthModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the layout is inflated only when no reusable view is passed in.
        // Every field below is overwritten on each bind, so no text is left over from an earlier
        // row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_analyze_month, null);
        }
        TextView tv_position = ViewHolder.get(convertView, R.id.tv_alarm_analyze_month_position);

        TextView tv_late = ViewHolder.get(convertView, R.id.tv_alarm_analyze_month_late);
        TextView tv_leave_early = ViewHolder.get(convertView, R.id.tv_alarm_analyze_month_leave_earyly);
        TextView tv_take = ViewHolder.get(convertView, R.id.tv_alarm_analyze_month_take);
        TextView tv_yes = ViewHolder.get(convertView, R.id.tv_alarm_analyze_month_yes);
        TextView tv_no = ViewHolder.get(convertView, R.id.tv_alarm_analyze_month_no);


        AlarmAnalyzeMonthModel item = list.get(position);

        tv_position.setText(item.nick_name);

        // Concatenating with "" makes the argument a String whatever the field's type. That
        // selects the CharSequence overload of setText instead of the int resource-id one.
        tv_late.setText(item.late + "");
        tv_leave_early.setText(item.leave_early + "");
        tv_take.setText(item.take + "");
        tv_yes.setText(item.y_clock + "");
        tv_no.setText(item.n_clock + "");
        return convertView;
    }


}
