/*
 * Renders one person per row inside a day group of attendance results. Each row has a nick name,
 * an avatar loaded by URI and a nested full-height list of that person's check records drawn by
 * AlarmSelectItemAdp. Tapping any nested record opens the ALARMDET page for this person's
 * employee_id and workday.
 */
package com.velrovio.adp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullListView;

import java.util.List;

public class AlarmSelectAddItemAdp  extends BaseListAdapter<AlarmNewModel.dList> {
    public AlarmSelectAddItemAdp(Context context, List<AlarmNewModel.dList> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_new_select,null);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_alarm_select_name);
        SimpleDraweeView iv_avatar = ViewHolder.get(convertView, R.id.iv_avatar);
        MyFullListView mflv =  ViewHolder.get(convertView, R.id.mflv_alarm_select);

        final AlarmNewModel.dList model = list.get(position);
        tv_title.setText(model.nick_name);
        // The avatar is loaded from model.pic via Uri.parse into the drawee view.
        iv_avatar.setImageURI(Uri.parse(model.pic));
        // A new inner adapter over check_list is created on every bind, so recycled rows never
        // show another person's records.
        mflv.setAdapter(new  AlarmSelectItemAdp(mContext,model.check_list));
        // The inner click ignores which record was tapped. Every record of this person leads to
        // the same detail page, keyed by employee_id and workday.
        mflv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("employee_id",model.employee_id);
                bundle.putString("workday",model.workday);
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ALARMDET,bundle);
            }
        });


        return convertView;
    }

}
