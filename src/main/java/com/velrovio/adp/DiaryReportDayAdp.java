/*
 * Shows one row per staff member for a day's diary report: avatar, nickname and whether the diary
 * was submitted.
 */
package com.velrovio.adp;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.DiaryReportDayModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * 日记统计
 */

public class DiaryReportDayAdp extends BaseListAdapter<DiaryReportDayModel.DList> {
    public DiaryReportDayAdp(Context context, List<DiaryReportDayModel.DList> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if ( convertView == null ) {
            convertView = mInflater.inflate(R.layout.item_diary_report_day, null);
        }
        
        SimpleDraweeView ivPic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
        
        DiaryReportDayModel.DList model = list.get(position);
        // The image address is parsed to a Uri and loaded by the Fresco view; Uri.parse needs
        // model.pic to be non-null.
        ivPic.setImageURI(Uri.parse(model.pic));
        tvName.setText(model.nick_name);
        // Only status 0 shows red; any other value counts as submitted and shows blue.
        if ( model.status == 0 ) { // 未提交
            tvStatus.setText("未提交");
            tvStatus.setTextColor(Color.parseColor("#fe1515"));
        }
        else { // 已提交
            tvStatus.setText("已提交");
            tvStatus.setTextColor(Color.parseColor("#67ade1"));
        }

        return convertView;
    }
}
