/*
 * Shows a Hyphenate conversation as plain text lines in an ArrayAdapter backed by lines. The whole
 * list is rebuilt from the local conversation when the screen opens and after each send. A send
 * builds a text message to toChatUsername, sets the group or chat-room type from chatType, hands
 * it to the chat manager, clears the input and redraws.
 */
package com.velrovio.chat;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velrovio.BaseAty;
import com.velrovio.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Chat with one user or a group. Extras: "userId" the peer or group id, "chatType" 2 for a group
 * and 3 for a chat room (absent for a single chat).
 */
public class ChatActivity extends BaseAty {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.lv_chat)
    private ListView lvChat;
    @BindView(id = R.id.et_chat_msg)
    private EditText etMsg;
    @BindView(id = R.id.btn_chat_send, click = true)
    private Button btnSend;

    private String toChatUsername;
    private int chatType;
    /**
     * The adapter wraps this exact list, so it is cleared and refilled in place; assigning a new
     * list would leave the adapter on the old one.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.em_activity_chat);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        toChatUsername = getIntent().getStringExtra("userId");
        // Defaults to 1 when absent. Only 2 and 3 change the message type; any other value sends a
        // single chat.
        chatType = getIntent().getIntExtra("chatType", 1);
        tvTitle.setText(toChatUsername);
        ivBack.setImageResource(R.drawable.top_back);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        lvChat.setAdapter(adapter);
        showMessages();
    }

    private void showMessages() {
        lines.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // With no local conversation, the list is shown empty.
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getBody() instanceof EMTextMessageBody) {
                    // A text body shows its text, as "u1: hi"; any other body shows its type in
                    // brackets, as "u1: [IMAGE]".
                    lines.add(message.getFrom() + ": " + ((EMTextMessageBody) message.getBody()).getMessage());
                } else {
                    lines.add(message.getFrom() + ": [" + message.getType() + "]");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.btn_chat_send:
                String text = etMsg.getText().toString();
                // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
                if (text.trim().length() == 0) {
                    return;
                }
                EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
                // Without setChatType the message keeps the single-chat type it was created with.
                if (chatType == 2) {
                    message.setChatType(EMMessage.ChatType.GroupChat);
                } else if (chatType == 3) {
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                }
                EMClient.getInstance().chatManager().sendMessage(message);
                etMsg.setText("");
                // Rebuilds from the conversation instead of appending the text, so the screen
                // shows the stored messages.
                showMessages();
                break;
        }
    }
}
