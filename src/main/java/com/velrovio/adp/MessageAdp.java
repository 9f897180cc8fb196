/*
 * Adapter over MessageListModel items that uses the item_message_list row layout, inflating a row
 * only when no recycled view is passed in.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.MessageListModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class MessageAdp extends BaseListAdapter<MessageListModel> {

    public MessageAdp(Context context, List<MessageListModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message_list, null);
        }
        // ViewHolder.get is generic here, so the avatar, user, type and time views need no casts.
        ImageView ivAvetor = ViewHolder.get(convertView, R.id.iv_avetor);
        TextView tvUser = ViewHolder.get(convertView, R.id.tv_user);
        TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);


        MessageListModel messageListModel = list.get(position);


        return null;
    }
}
