package com.velrovio.chat;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.hyphenate.chat.EMConversation;

import java.util.List;

/**
 * The chat conversations of the message list.
 */
public class ChatListAdapter extends ArrayAdapter<EMConversation> {

    public ChatListAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }
}
