/*
 * Reads the groups the chat SDK holds locally once, when the screen opens, and lists their names.
 * Tapping one opens ChatActivity with chatType 2 and the group id as userId.
 */
package com.velrovio.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.velrovio.BaseAty;
import com.velrovio.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * The chat groups of the user; a tap opens the group's chat.
 */
public class GroupsActivity extends BaseAty {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.list)
    private ListView listView;

    @Override
    public void setRootView() {
        setContentView(R.layout.em_activity_groups);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        tvTitle.setText("群聊");
        ivBack.setImageResource(R.drawable.top_back);
        // Final so the click listener can read it. names is built from it in the same order, so a
        // row's position is also its index here.
        final List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        List<String> names = new ArrayList<>();
        for (EMGroup group : groups) {
            names.add(group.getGroupName());
        }
        // Not refreshed while the screen is open; groups joined later appear the next time it
        // opens.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                // 2 is the value ChatActivity treats as a group chat.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", groups.get(position).getGroupId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.titlebar_img_back) {
            finish();
        }
    }
}
