/*
 * Lists notification messages. Each row shows the title, the publisher, the send date and a read
 * or unread status line.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.MessageModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class NoticeMsgAdp extends BaseListAdapter<MessageModel> {

	public NoticeMsgAdp(Context context, List<MessageModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_notify_msg, null);
		}
		MessageModel model = list.get(position);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_view = ViewHolder.get(convertView, R.id.tv_view);
		tv_title.setText(model.title);
		tv_name.setText("发布人:" + model.send_nick_name);
		// send_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
		tv_date.setText(DateUtil.getDateToString(model.send_time * 1000L));
		// Only is_read values above 1 count as read, so both 0 and 1 show as unread.
		TextColorUtil.showText(tv_view, (model.is_read > 1 ? "状态:已读" : "状态:未读"), 3, 5);
		return convertView;
	}
 
}
