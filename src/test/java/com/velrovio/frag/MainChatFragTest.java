/*
 * Tests MainActivity's message tab as a staff member, using Staff's add and logIn. The owner
 * pushes messages of several types, the new member logs in, and the group list, unread badge and
 * group rows are checked. Each extra login rebuilds MainActivity, which is how the tests see
 * whether read state, settings and deletions persisted on the backend. send is static so other
 * tests can push messages too.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab: groups by type with the unread badge and the user's settings; a group read once stays read; a deleted group goes. */
public class MainChatFragTest extends Staff {

    /** The owner sends a message of the type to every colleague; returns its text. */
    static String send(String type) throws Exception {
        // nanoTime keeps each text distinct, so a later search of the backend data matches one
        // message only.
        String text = "消息" + System.nanoTime();
        // data_id is 1 for every pushed message; only the type and the text vary.
        backendPost("Api/Push/pushMessage", "token", UserCache.getInstance(app()).getToken(), "message_type", type,
                "data_id", "1", "messages", text);
        return text;
    }

    @Test
    public void groupsReadAndDelete() throws Exception {
        // All messages are sent before the new member logs in, so they arrive unread.
        String phone = add("pass11");
        send("5");
        send("5");
        String task = send("2");
        MainActivity main = logIn(phone, "pass11");
        ListView groups = main.findViewById(R.id.list);
        // Two type 5 messages and one type 2 message make two groups and a badge of 3, one per
        // unread message.
        waitUntil("the groups", () -> groups.getAdapter().getCount() == 2);
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_main_msg_count)).getText().toString());

        // Tapping the first group opens its messages, and the list is awaited before that page is
        // finished.
        tapRow(groups, 0);
        SimpleBackActivity notices = start(nextStarted(main));
        waitUntil("the notices", () -> ((ListView) notices.findViewById(R.id.mListview)).getAdapter() != null);
        notices.finish();
        // Logging in again shows a badge of 1, the type 2 message, so the two messages in the
        // opened group stayed read.
        main = logIn(phone, "pass11");
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_main_msg_count)).getText().toString());

        ListView groups2 = main.findViewById(R.id.list);
        waitUntil("the groups", () -> groups2.getAdapter().getCount() == 2);
        // The long press goes straight to the listener for position 1 with a null view, and the
        // rest of the test expects that group to hold the type 2 message.
        groups2.getOnItemLongClickListener().onItemLongClick(groups2, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work posted by the dialog runs before the list is
        // awaited.
        ShadowLooper.idleMainLooper();
        waitUntil("the deletion", () -> groups2.getAdapter().getCount() == 1);
        // The task text must be absent from the whole backend data, so the delete reached the
        // backend and not just the list.
        assertFalse(backendData().toString().contains(task));
    }

    @Test
    public void visitGroupStaysRead() throws Exception {
        String phone = add("pass11");
        send("10");  // a visit record
        MainActivity main = logIn(phone, "pass11");
        ListView groups = main.findViewById(R.id.list);
        waitUntil("the group", () -> groups.getAdapter().getCount() == 1);
        tapRow(groups, 0);
        // The intent the tap started is taken but never started; the tap alone must mark the group
        // read.
        nextStarted(main);
        MainActivity again = logIn(phone, "pass11");
        ListView groups2 = again.findViewById(R.id.list);
        waitUntil("the group", () -> groups2.getAdapter().getCount() == 1);
        // A hidden badge after the next login shows the visit group is still read.
        assertEquals(View.GONE, again.findViewById(R.id.tv_main_msg_count).getVisibility());
    }

    @Test
    public void monthReportInTheLogGroup() throws Exception {
        String phone = add("pass11");
        String token = UserCache.getInstance(app()).getToken();
        String report = "本月拜访客户三十家";
        String id = backendPost("Api/Util/webPublish", "token", token, "type", "3", "content", report, "plan_content", "",
                "receive_type", "3", "pic", "").getString("data_id");
        backendPost("Api/Push/pushMessage", "token", token, "message_type", "7", "data_id", id); // as WorkDiaryToAddFrag pushes a month report
        logIn(phone, "pass11"); // the user earlier set the log messages to 免打扰 and on top
        // Each setting is saved with value 1 between the two logins, so the second login loads
        // both settings.
        for (String key : new String[]{"diary_message_disturb", "diary_message_top"}) {
            backendPost("Api/Message/saveMessageSetting", "token", UserCache.getInstance(app()).getToken(), "item_key", key, "item_value", "1");
        }
        MainActivity main = logIn(phone, "pass11");
        ListView groups = main.findViewById(R.id.list);
        waitUntil("the group", () -> groups.getAdapter().getCount() == 1);
        // The row view is built from the adapter so its fields can be read.
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("日志分享", ((TextView) row.findViewById(R.id.tv_main_msg_name)).getText().toString());
        assertEquals(report, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The visible icon and the ColorDrawable background are the row's marks of the two
        // settings saved above.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_is_sound).getVisibility());
        assertTrue(row.findViewById(R.id.ll_main_msg_bg).getBackground() instanceof ColorDrawable);
        tapRow(groups, 0);
        Intent next = nextStarted(main);
        // The message pushed as type 7 opens MSGDET with type 4 in its data bundle.
        assertEquals(SimpleBackPage.MSGDET.getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        assertEquals(4, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type"));
    }
}
