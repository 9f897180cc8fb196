/*
 * Lists the user's chat conversations from the Hyphenate EMClient, newest last message first, and
 * rebuilds that list on pull-to-refresh, after a swipe-delete and on a MessageEvent of type 1.
 * Each reload builds a fresh ChatListAdapter, and the item-click and delete handlers read
 * conversations by position from that adapter. A click opens either a system-message detail page
 * or ChatActivity, depending on the last message. The title-bar button opens a popup for a new
 * chat or the message settings, and the search text opens the message search screen. messageDel
 * works separately through the adp adapter: it clears one message group's unread count and posts
 * MessageEvent 2.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.MainMsgAdp;
import com.velrovio.aty.MsgSearchAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.chat.ChatActivity;
import com.velrovio.chat.ChatListAdapter;
import com.velrovio.chat.EaseConversationListFragment;
import com.velrovio.event.MessageEvent;
import com.velrovio.model.MainMsgModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 消息
 */
public class MainChatFrag extends EaseConversationListFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    /**
     * click = true sends taps on this view to widgetClick, which handles its id.
     */
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivMenu;
    @BindView(id = R.id.lv_msg)
    private SwipeMenuListView lvMsg;
    @BindView(id = R.id.tv_search, click = true)
    private TextView tvSearch;
    /**
     * Replaced on every getMessageGroup call, so click and delete positions refer to the list most
     * recently loaded.
     */
    private ChatListAdapter chatListAdapter;
    /**
     * Only messageDel reads this adapter, and it updates the item in place.
     */
    private MainMsgAdp adp;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_main_four, null);
    }

    /**
     * Sets up the title bar and the swipe list, wires the refresh listener, then loads the
     * conversations once.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvTitle.setText("消息");
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setImageResource(R.drawable.top_add);
        initList();
        mSwipeRefreshLayout.setColorSchemeResources(AppConfig.colorStrs);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        getMessageGroup();
    }

    private void initList() {
        lvMsg.setOnItemClickListener(this);
        // step 1. create the swipe menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds a single red delete item 90 dp wide. Because it is the only item, it arrives
            // as index 0 in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(getActivity(),
                        90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lvMsg.setMenuCreator(creator);
        // step 2. listener item click event
        lvMsg.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // The swiped position is kept for the confirm dialog. The conversation is looked up
            // only once the user confirms, and the list is then rebuilt so later positions match.
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        AlertDialogHelp.getMessageDialog(getActivity(), "确定删除消息？",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EMConversation conversation = chatListAdapter.getItem(position);
                                        EMClient.getInstance().chatManager().deleteConversation(conversation.getUserName(), true);
                                        getMessageGroup();
                                    }
                                }).show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // Only a left swipe reveals the delete item.
        lvMsg.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Reports the deletion to the server. On success it takes the item's unread count away from
     * the stored "count" total. For example, a stored 10 with an item count of 3 becomes 7. It
     * then clears the item's count, time and title, posts MessageEvent 2 and redraws.
     */
    private void messageDel(int id, final int position) {
        MessageApi.getInstance().messageDel1(getActivity(), id, new NetListener<String>() {
            @Override
            public void onSuccess(String a) {
                MainMsgModel item = adp.getItem(position);
                int count = PreferenceUtil.readInt(getActivity(), "count");
                PreferenceUtil.write(getActivity(), "count", count - item.count);
                item.count = 0;
                item.send_time = "";
                item.title = "";
                // This fragment's own event handler reloads only on type 1, so posting type 2 does
                // not rebuild this list.
                EventBus.getDefault().post(new MessageEvent(2));
                adp.notifyDataSetChanged();
            }

            @Override
            public void onFaild(String error) {
            }
        }, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(MessageEvent event) {
        // Any event type other than 1 is ignored here.
        if (event.getType() == 1) {
            getMessageGroup();
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_menu:
                showPop();
                break;
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), MsgSearchAty.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
                            long id) {
        EMConversation conversation = chatListAdapter.getItem(postion);
        String userName = conversation.getUserName();
        EMMessage lastMessage = conversation.getLastMessage();
        // A last message addressed to "0" marks a system conversation. The sender id is parsed as
        // an integer and its absolute value becomes the detail page type, so a sender of "-3"
        // gives type 3. A sender that is not numeric makes Integer.valueOf throw.
        if (lastMessage != null && lastMessage.getTo().equals("0")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", Math.abs(Integer.valueOf(lastMessage.getFrom())));
            SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.MSGDET, bundle);
        } else {
            if (userName.equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
            } else {
                // 进入聊天页面
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Chat rooms get chatType 3 and other groups get 2. One-to-one chats carry no
                // chatType extra at all.
                if (conversation.isGroup()) {
                    if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        intent.putExtra("chatType", 3);
                    } else {
                        intent.putExtra("chatType", 2);
                    }
                }
                intent.putExtra("userId", userName);

                startActivity(intent);
            }
        }
    }


    /**
     * Builds a wrap-content popup under the title-bar menu. Its transparent background, outside
     * touch and focus settings let a tap outside dismiss it.
     */
    private void showPop() {
        final View popSort = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_msg, null);
        final TextView tvChat = (TextView) popSort.findViewById(R.id.pop_msg_chat);
        final TextView tvGroup = (TextView) popSort.findViewById(R.id.pop_msg_group);
        final TextView tvSetting = (TextView) popSort.findViewById(R.id.pop_msg_setting);
        final PopupWindow pop = new PopupWindow(popSort, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the colleague list in chat mode. Each option dismisses the popup after
                // acting, and the group option only dismisses it.
                bundle.putInt("type", ContactColleagueListFrag.C_CHAT);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTCOLLEAGUELIST, bundle);
                pop.dismiss();
            }
        });
        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.MSGSETTING);
                pop.dismiss();
            }
        });
        final int[] location = new int[2];
        ivMenu.getLocationOnScreen(location);
        // Measuring with 0, which is an unspecified spec, gives the popup's natural width before
        // it is shown. The x offset then shifts it left by half that width plus 20 px, so a width
        // of 300 gives -170. The y offset of -20 dp pulls it up over the icon.
        popSort.measure(0, 0);
        int measuredWidth = popSort.getMeasuredWidth();
        pop.showAsDropDown(ivMenu, 0 - measuredWidth / 2 - 20, DensityUtils.dip2px(getActivity(), -20));
    }

    @Override
    public void onRefresh() {
        getMessageGroup();
    }

    /**
     * Lists the chat conversations, newest last message first.
     */
    private void getMessageGroup() {
        // Each conversation is paired with its last message time, or 0 if it has none, so empty
        // conversations sort to the end.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            sortList.add(new Pair<>(conversation.getLastMessage() == null ? 0L : conversation.getLastMessage().getMsgTime(), conversation));
        }
        sortConversationByLastChatTime(sortList);
        List<EMConversation> conversations = new ArrayList<>();
        for (Pair<Long, EMConversation> item : sortList) {
            conversations.add(item.second);
        }
        // A new adapter is built on each load, which also ends the pull-to-refresh spinner.
        chatListAdapter = new ChatListAdapter(getActivity(), android.R.layout.simple_list_item_1, conversations);
        lvMsg.setAdapter(chatListAdapter);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Sorts in descending time order, so times 100 and 200 come out as 200 then 100. The equality
     * test uses equals because == on boxed Long values compares object identity.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> usernames) {
        Collections.sort(usernames, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }
}
