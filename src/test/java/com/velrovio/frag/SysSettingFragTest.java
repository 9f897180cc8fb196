/*
 * Logs in as a newly added staff member, sends the owner a chat message, checks the shown version
 * and the version-check toast, then signs off. After the confirmation, the app must start the
 * login screen and the cached token must be empty. The backend must no longer hold that token, and
 * the owner's message list must be empty when the owner logs in next.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.chat.ChatActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settings: the app's version; signing the account off ends its session on the backend and in the chat client and returns to the login screen. */
public class SysSettingFragTest extends Staff {

    @Test
    public void signOffEndsTheSession() throws Exception {
        // A new staff account keeps the session that is signed off separate from the owner's,
        // which the last step logs back in.
        logIn(add("pass11"), "pass11");
        // The token is kept now because the cache is emptied by signing off, and the backend check
        // needs the old value.
        String token = UserCache.getInstance(app()).getToken();
        ChatActivity chat = start(new Intent(app(), ChatActivity.class).putExtra("userId", OWNER_PHONE));
        type(chat, R.id.et_chat_msg, "在吗");
        click(chat, R.id.btn_chat_send);
        SimpleBackActivity settings = open(SimpleBackPage.SysSetting, null);
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.tv_sys_version)).getText().toString());
        click(settings, R.id.layout_version);
        waitUntil("the version checked", () -> "已是最新版本".equals(lastToast()));

        click(settings, R.id.layout_login_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work started by the confirm button run before the checks
        // that follow.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginAty.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertEquals("注销成功", lastToast());
        assertEquals("", UserCache.getInstance(app()).getToken());
        assertFalse(backendData().getJSONObject("tokens").has(token));
        // logInAsOwner returns an activity whose message list must have no rows after the staff
        // member signed off.
        assertEquals(0, ((ListView) logInAsOwner().findViewById(R.id.lv_msg)).getAdapter().getCount()); // the next user's 消息 tab
    }
}
