/*
 * Follows a chat across screens. The message fragment's title menu opens a popup, and its chat
 * entry starts a colleague picker, a SimpleBackActivity whose data bundle carries type 4. Tapping
 * the one row that matches the search starts ChatActivity, where a message is sent. A fresh login
 * then shows the conversation on the message tab, and it is removed through an AlertDialog. Each
 * handoff uses the intent captured by nextStarted, which start then launches.
 */
package com.velrovio.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.frag.MainChatFrag;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the message tab's menu, pick a colleague to chat with and send a message; the message tab lists the conversation, and deletes it from the row's swipe menu. */
public class ChatActivityTest extends AppTestCase {

    @Test
    public void chooseColleagueAndSend() throws Exception {
        MainActivity main = logInAsOwner();
        String phone = String.format("131%08d", System.nanoTime() % 100000000L);
        String name = "钱二" + phone.substring(7);
        backendPost("Api/Employee/employeeSave1", "token", UserCache.getInstance(app()).getToken(), "phone", phone,
                "password", "pass11", "nick_name", name, "role_ids", "1003");
        Fragment chats = null;
        // Takes the MainChatFrag from the main activity's fragments to reach its title bar menu.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainChatFrag) chats = f;
        chats.getView().findViewById(R.id.titlebar_img_menu).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_msg_chat).performClick();
        Intent pick = nextStarted(main);
        // The chat menu must hand the picker type 4 under SimpleBackActivity.DATA_KEY.
        assertEquals(4, pick.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type"));
        SimpleBackActivity colleagues = start(pick);
        ListView rows = colleagues.findViewById(R.id.lv_customer);
        // More than one row shows that the full list loaded before the search narrows it.
        waitUntil("the colleagues", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        type(colleagues, R.id.et_colleague_search, name);
        // The unique name narrows the search to a single row.
        waitUntil("the match", () -> rows.getAdapter().getCount() == 1);
        tapRow(rows, 0);
        ChatActivity chat = start(nextStarted(colleagues));
        type(chat, R.id.et_chat_msg, "明天上午去拜访客户");
        click(chat, R.id.btn_chat_send);
        ListView lines = chat.findViewById(R.id.lv_chat);
        // The send adds exactly one line, and it is checked without waiting.
        assertEquals(1, lines.getAdapter().getCount());
        // A chat line is the sender's phone, a colon and a space, then the message; the owner's
        // line uses OWNER_PHONE.
        assertEquals(OWNER_PHONE + ": 明天上午去拜访客户", lines.getAdapter().getItem(0));

        // Logging in again gives a fresh main activity whose lv_msg lists the conversations.
        ListView chatList = logInAsOwner().findViewById(R.id.lv_msg);
        waitUntil("the conversations", () -> chatList.getAdapter() != null && chatList.getAdapter().getCount() == 1);
        // The conversation row names the other side by phone, followed by the last message.
        assertEquals(phone + ": 明天上午去拜访客户",
                find(chatList.getAdapter().getView(0, null, chatList), TextView.class).getText().toString());
        find(chatList.getAdapter().getView(0, null, chatList), ImageView.class).performClick(); // the swipe menu's delete button
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper tasks so the deletion reaches the adapter before the count
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, chatList.getAdapter().getCount());
    }
}
