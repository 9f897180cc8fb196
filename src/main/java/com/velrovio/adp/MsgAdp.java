/*
 * Binds the message home list into the chat-history row layout: a category icon picked by matching
 * the item's display name, the name and title, a formatted send time, an unread badge and a sound
 * icon. Unlike MainMsgAdp, icons are chosen by name rather than by id, and send_time is read as
 * milliseconds. The sound icon shows for any non-empty is_warn other than "0".
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.DateUtils;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.MainMsgModel;
import com.velrovio.util.ViewHolder;

import java.util.Date;
import java.util.List;

/**
 *  消息主页面Adpter
 */
public class MsgAdp extends BaseListAdapter<MainMsgModel> {
    public MsgAdp(Context context, List<MainMsgModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        MainMsgModel mainMsgModel = list.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ease_row_chat_history, null);
        }

        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.name);
        TextView tvUnreadMsgCount = (TextView) ViewHolder.get(convertView, R.id.unread_msg_number);
        TextView tvMsg = (TextView) ViewHolder.get(convertView, R.id.message);
        TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.time);
        ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.avatar);
        ImageView msgState = (ImageView) ViewHolder.get(convertView, R.id.msg_state);
        RelativeLayout itemLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.list_itease_layout);
        TextView tvMention = (TextView) ViewHolder.get(convertView, R.id.mentioned);
        ImageView isSound = (ImageView) ViewHolder.get(convertView, R.id.iv_is_sound);

        // name must be non-null, since a switch on a null String throws NullPointerException.
        // Names with no case get the approval icon, so a recycled row never keeps a stale icon.
        switch (mainMsgModel.name) {
            case "订单消息":
                iv.setImageResource(R.drawable.msg_order);
                break;
            case "通知公告":
                iv.setImageResource(R.drawable.msg_notice);
                break;
            case "快小宝":
                iv.setImageResource(R.drawable.msg_system);
                break;
            case "日记分享":
                iv.setImageResource(R.drawable.msg_share);
                break;
            case "工作任务":
                iv.setImageResource(R.drawable.msg_task);
                break;
            case "工作审批":
                iv.setImageResource(R.drawable.msg_approval);
                break;
            case "待办事项":
                iv.setImageResource(R.drawable.ic_watit);
                break;
            default:
                iv.setImageResource(R.drawable.msg_approval);
                break;
        }

        tvName.setText(mainMsgModel.name);
        tvMsg.setText(mainMsgModel.title);

        // An empty send_time hides the time. Otherwise the value is parsed as epoch milliseconds,
        // with no conversion from seconds, and a non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(mainMsgModel.send_time)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtils.getTimestampString(new Date(Long.valueOf(mainMsgModel.send_time))));
        }

        // With a count of 5 the badge reads "5"; at zero it becomes INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        if (mainMsgModel.count > 0) {
            tvUnreadMsgCount.setText("" + mainMsgModel.count);
            tvUnreadMsgCount.setVisibility(View.VISIBLE);
        } else {
            tvUnreadMsgCount.setVisibility(View.INVISIBLE);
        }

        // null, "" and "0" hide the sound icon; "1", "2" or any other text show it.
        if (!TextUtils.isEmpty(mainMsgModel.is_warn) && !"0".equals(mainMsgModel.is_warn)) {
            isSound.setVisibility(View.VISIBLE);
        } else {
            isSound.setVisibility(View.GONE);
        }
        return convertView;
    }

}
