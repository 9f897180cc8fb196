/*
 * Drives the profile tab of a logged-in MainActivity under Robolectric, covering sharing the app
 * and logging out online and offline. The share test registers a plain-text share target with the
 * shadow package manager before logging in, so the share board has something to list and start.
 * The logout tests confirm the dialog, idle the main looper so the confirmed work runs, then read
 * the next started intent and the cached token. Login, view clicks and intent capture come from
 * inherited helpers.
 */
package com.velrovio.frag;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.MainActivity;
import com.velrovio.chat.ChatActivity;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab: sharing the app; logging out back to the login screen with the cached login and the chats cleared. */
public class MainNewThreeFragTest extends Staff {

    @Test
    public void shareTheAppToWeChat() throws Exception {
        // The share activity needs both a registered component and a matching ACTION_SEND filter
        // with the default category and a text/plain type, or a query for plain-text senders will
        // not resolve to it.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(weChat, send);

        MainActivity main = logInAsOwner();
        click(main, R.id.layout_share);
        ListView board = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Two entries are expected on the board, and position 0 must be the registered package,
        // since clicking it has to start an intent aimed there.
        assertEquals(2, board.getAdapter().getCount());
        board.performItemClick(board.getChildAt(0), 0, 0);
        Intent shared = nextStarted(main);
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.app.example"));
        // The toast is checked after the start, so the success message must be shown once the
        // share intent has been fired.
        assertEquals("微信分享成功啦", lastToast());
    }

    @Test
    public void logOut() throws Exception {
        // add returns the new staff member's phone, which logs in with the same password.
        MainActivity main = logIn(add("pass11"), "pass11");
        // A chat message is sent to the owner before logging out, so the last assertion has a
        // conversation that must not survive the logout.
        ChatActivity chat = start(new Intent(app(), ChatActivity.class).putExtra("userId", OWNER_PHONE));
        type(chat, R.id.et_chat_msg, "在吗");
        click(chat, R.id.btn_chat_send);
        // The logout row is on the fourth tab, so that tab is selected first.
        click(main, R.id.rb_main_four);
        click(main, R.id.layout_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the next started activity is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginAty.class.getName(), nextStarted(main).getComponent().getClassName());
        // The token may be cleared after the login screen starts, so it is polled rather than
        // asserted at once.
        waitUntil("the cache cleared", () -> UserCache.getInstance(app()).getToken().isEmpty());
        assertEquals(0, ((ListView) logInAsOwner().findViewById(R.id.lv_msg)).getAdapter().getCount()); // the next user's 消息 tab
    }

    @Test
    public void logOutWithoutNetworkClearsTheLogin() throws Exception {
        MainActivity main = logInAsOwner();
        click(main, R.id.rb_main_four);
        // Without an active network the logout still has to start the login screen and leave the
        // cached token as an empty string.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(main, R.id.layout_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginAty.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("", UserCache.getInstance(app()).getToken());
    }
}
