/*
 * Publishes a day log through the backend with receive_type 3 and then acts on its row in the log
 * feed. The feed's ListView is found under content_frame. Each action is verified by polling
 * backendData(), whose rows.log map is keyed by the data_id that the publish returned. The like
 * goes straight through the row's icon. The comment goes through a popup and then an input dialog,
 * and the test checks that the comment is saved and that it is drawn in the same row.
 */
package com.velrovio.aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.DiaryListModel;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The log feed shows a colleague's day log, and a like from its row reaches the backend. */
public class WorkLogAtyTest extends AppTestCase {

    @Test
    public void feedShowsLogAndTakesLike() throws Exception {
        logInAsOwner();
        String text = "拜访了三家客户" + System.currentTimeMillis();
        // The returned data_id keys this log in backendData(), so the later checks read exactly
        // this log and no other.
        String id = backendPost("Api/Util/webPublish", "token", UserCache.getInstance(app()).getToken(), "type", "1",
                "content", text, "plan_content", "整理报价", "receive_type", "3", "pic", "").getString("data_id");
        WorkLogAty feed = start(new Intent(app(), WorkLogAty.class));
        ListView list = find(feed.findViewById(R.id.content_frame), ListView.class);
        waitUntil("the log", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first row after the headers gets the like. The later check on this id's zan_list
        // passes only if that row is the log just published.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_zan).performClick();
        waitUntil("the like", () -> {
            try {
                // Each missing key throws until the like is stored, so an exception counts as not
                // yet. A list length of one means exactly one like.
                return backendData().getJSONObject("rows").getJSONObject("log").getJSONObject(id).getJSONArray("zan_list").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(text, backendData().getJSONObject("rows").getJSONObject("log").getJSONObject(id).getString("content"));
    }

    @Test
    public void commentShowsInItsRow() throws Exception {
        logInAsOwner();
        String id = backendPost("Api/Util/webPublish", "token", UserCache.getInstance(app()).getToken(), "type", "1",
                "content", "走访新区门店", "plan_content", "", "receive_type", "3", "pic", "").getString("data_id");
        WorkLogAty feed = start(new Intent(app(), WorkLogAty.class));
        ListView list = find(feed.findViewById(R.id.content_frame), ListView.class);
        // A one-element array lets the lambda record the row index; -1 means the row has not been
        // found yet.
        int[] at = {-1};
        waitUntil("the log", () -> {
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // The row is matched by the published id, not by its position. The model's id is
                // turned into a string by concatenation, and the last matching index wins.
                if (item instanceof DiaryListModel && id.equals("" + ((DiaryListModel) item).id)) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.getAdapter().getView(at[0], null, list).findViewById(R.id.iv_comment).performClick();
        // The comment icon opens a popup window, and its tv_pop_comment entry opens the input
        // dialog that is read next.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_comment).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("辛苦了");
        // The positive button submits the text typed into the dialog's EditText.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the comment saved", () -> {
            try {
                return backendData().getJSONObject("rows").getJSONObject("log").getJSONObject(id).getJSONArray("comment_list").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        ViewGroup[] comments = new ViewGroup[1];
        // The row's view is fetched from the adapter again on each poll, so it reflects current
        // data. The assignment keeps the last view for the assertion below.
        waitUntil("the comment in its row", () ->
                (comments[0] = list.getAdapter().getView(at[0], null, list).findViewById(R.id.comment_list)).getChildCount() == 1);
        // A comment line is the commenter's nickname, a colon and a space, then the text.
        assertEquals(UserCache.getInstance(app()).getNickName() + ": 辛苦了", ((TextView) comments[0].getChildAt(0)).getText().toString());
    }
}
