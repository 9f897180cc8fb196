/*
 * Fills rows of the share item layout with a share's title, the poster's nickname, and a time
 * label built by DateUtil.getTimeDistanceByHour from its add time.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.ShareListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class WorkShareAdp extends BaseListAdapter<ShareListModel> {

    public WorkShareAdp(Context context, List<ShareListModel> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated only when the list passes no view to reuse.
        if (view==null){
            view = mInflater.inflate(R.layout.item_work_share, null);
        }
        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);
        TextView tvDate = ViewHolder.get(view, R.id.tv_date);
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        ShareListModel model = list.get(position);
        tvTitle.setText(model.title);
        // add_time is in seconds and is turned into milliseconds before it is passed to the
        // formatter.
        tvDate.setText(DateUtil.getTimeDistanceByHour(model.add_time*1000L));
        tvName.setText(model.nick_name);
        return view;
    }
}
