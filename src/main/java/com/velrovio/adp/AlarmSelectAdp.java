/*
 * Outer level of a three-level attendance result list. Each row is one AlarmNewModel showing its
 * date and work_day. Its nested list uses AlarmSelectAddItemAdp for people, which in turn nests
 * AlarmSelectItemAdp for their check records. A tap on a person row opens the ALARMDET detail page
 * with that person's employee_id and workday.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullListView;

import java.util.List;

public class AlarmSelectAdp  extends BaseListAdapter<AlarmNewModel> {
    public AlarmSelectAdp(Context context, List<AlarmNewModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_select,null);
        }
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_alarm_select_time);
        MyFullListView mflv =  ViewHolder.get(convertView, R.id.mflv_alarm_select);

        final AlarmNewModel model = list.get(position);
        // The list is held in a final local so the click listener below reads the people of this
        // row, not of whatever row the view is later recycled for.
        final List<AlarmNewModel.dList>detailList = model.detail_list;

        // The date and work_day are joined with a single space into one heading.
        tv_time.setText(model.date+" "+model.work_day);

        mflv.setAdapter(new AlarmSelectAddItemAdp(mContext,model.detail_list));
        // Here position is the index of the tapped person inside detail_list. The bundle keys
        // match those used by AlarmSelectAddItemAdp, so both taps open the same kind of detail
        // page.
        mflv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("employee_id",detailList.get(position).employee_id);
                bundle.putString("workday",detailList.get(position).workday);
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ALARMDET,bundle);
            }
        });
        return convertView;
    }

}
