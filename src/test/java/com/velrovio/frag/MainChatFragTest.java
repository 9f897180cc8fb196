package com.velrovio.frag;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The message tab: groups by type with the unread badge; a group read once stays read; a deleted group goes. */
public class MainChatFragTest extends Staff {

    /** The owner sends a message of the type to every colleague; returns its text. */
    static String send(String type) throws Exception {
        String text = "消息" + System.nanoTime();
        backendPost("Api/Push/pushMessage", "token", UserCache.getInstance(app()).getToken(), "message_type", type,
                "data_id", "1", "messages", text);
        return text;
    }

    @Test
    public void groupsReadAndDelete() throws Exception {
        String phone = add("pass11");
        send("5");
        send("5");
        String task = send("2");
        MainActivity main = logIn(phone, "pass11");
        ListView groups = main.findViewById(R.id.list);
        waitUntil("the groups", () -> groups.getAdapter().getCount() == 2);
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_main_msg_count)).getText().toString());

        tapRow(groups, 0);
        SimpleBackActivity notices = start(nextStarted(main));
        waitUntil("the notices", () -> ((ListView) notices.findViewById(R.id.mListview)).getAdapter() != null);
        notices.finish();
        main = logIn(phone, "pass11");
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_main_msg_count)).getText().toString());

        ListView groups2 = main.findViewById(R.id.list);
        waitUntil("the groups", () -> groups2.getAdapter().getCount() == 2);
        groups2.getOnItemLongClickListener().onItemLongClick(groups2, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("the deletion", () -> groups2.getAdapter().getCount() == 1);
        assertFalse(backendData().toString().contains(task));
    }
}
