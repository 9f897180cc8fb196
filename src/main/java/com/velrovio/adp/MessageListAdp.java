/*
 * Shows one row per message: the sender name, the title, a time relative to now, the sender
 * picture and an unread badge. The avatar is a Fresco SimpleDraweeView loaded straight from the
 * picture url. setCount sets one item's count to "0" and refreshes the list, so that row's badge
 * is hidden on the next bind.
 */
package com.velrovio.adp;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.MessageModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class MessageListAdp extends BaseListAdapter<MessageModel> {
    KJBitmap kjb = new KJBitmap();

    public MessageListAdp(Context context, List<MessageModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message_list, null);
        }
        SimpleDraweeView ivAvetor = (SimpleDraweeView) ViewHolder.get(convertView, R.id.iv_avetor);
        TextView tvUser = ViewHolder.get(convertView, R.id.tv_user);
        TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvTip = ViewHolder.get(convertView, R.id.tv_tip);


        MessageModel messageModel = list.get(position);

        tvUser.setText(messageModel.send_name);
        tvType.setText(messageModel.title);
        // send_time is in seconds; the 1000L literal keeps the multiply in long arithmetic, so a
        // value like 1700000000 becomes 1700000000000 instead of overflowing int.
        tvTime.setText(DateUtil.getTimeDistanceByHour(messageModel.send_time * 1000L));

        ivAvetor.setImageURI(Uri.parse(messageModel.send_user_pic));

        // count is a non-null string; only "0" hides the badge, and any other text, even "", is
        // shown as it is.
        if (messageModel.count.equals("0")) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(messageModel.count);
        }
        return convertView;
    }

    public void setCount(int index) {
        // index must be a valid list position, or get throws IndexOutOfBoundsException.
        list.get(index).count = "0";
        notifyDataSetChanged();
    }
}
