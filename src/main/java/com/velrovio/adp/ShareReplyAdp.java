/*
 * Lists replies under a shared post: each row shows the replier's avatar loaded from its URL,
 * name, content and time, with a divider under every reply but the last.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.ShareDetModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 回复跟帖
 *
 */
public class ShareReplyAdp extends BaseListAdapter<ShareDetModel.reply_list> {

    public ShareReplyAdp(Context context, List<ShareDetModel.reply_list> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reply_list, null);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        View line_view = ViewHolder.get(convertView, R.id.line_view);
        CircleImageView iv_avatar = (CircleImageView) ViewHolder.get(
                convertView, R.id.iv_avatar);
        ShareDetModel.reply_list replyModel = list.get(position);
        ImageLoader.getInstance().displayImage(replyModel.comment_pic, iv_avatar);

        tv_name.setText(replyModel.nick_name);
        tv_content.setText(replyModel.content);
        // comment_time is in seconds; the 1000L factor converts it to milliseconds and keeps the
        // product a long, since seconds above about 2.1 million would overflow an int once
        // multiplied.
        tv_date.setText(DateUtil.getDateToString(replyModel.comment_time * 1000L));
        // The divider is set both ways because rows are recycled; only the last position hides it,
        // still keeping its space.
        if (position == list.size() - 1) {
            line_view.setVisibility(View.INVISIBLE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
