/*
 * Reuses ArrayAdapter's own row inflation and binding, then replaces the row text with the
 * conversation's user name and the text of its last message.
 */
package com.velrovio.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * The chat conversations of the message list: each row shows the other side and the last message.
 */
public class ChatListAdapter extends ArrayAdapter<EMConversation> {

    public ChatListAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource layout's root must be a TextView, both for the superclass binding and for
        // this cast.
        TextView view = (TextView) super.getView(position, convertView, parent);
        EMConversation conversation = getItem(position);
        EMMessage last = conversation.getLastMessage();
        // Empty when there is no last message or it is not text, so a conversation whose last
        // message is an image shows "u1: ".
        String text = last != null && last.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
        view.setText(conversation.getUserName() + ": " + text);
        return view;
    }
}
