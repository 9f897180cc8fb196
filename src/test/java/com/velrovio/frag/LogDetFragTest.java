/*
 * Posts a day log through the backend and opens its detail page with the id and type a message
 * would pass. The first test checks the log's two texts and a comment added on the backend. It
 * then checks a comment typed through the comment popup and input dialog, both on the backend and
 * on the page. The second test taps like twice and checks that the likes line shows only the
 * user's nick name.
 */
package com.velrovio.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A day log's detail (as a message opens it) shows its texts and the comments on it, and takes a comment and a like. */
public class LogDetFragTest extends AppTestCase {

    @Test
    public void detailShowsLogAndComment() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken();
        String id = postLog(token);
        // The comment is added before the page opens, so its first load must already show one
        // comment.
        backendPost("Api/Util/webComment", "token", token, "log_id", id, "comment_type", "1", "content", "辛苦了", "reply_id", "0");
        SimpleBackActivity det = open(SimpleBackPage.LOGDET, log(id));
        TextView summary = det.findViewById(R.id.tv_day_summary);
        waitUntil("the log", () -> summary.getText().length() > 0);
        // Each text is shown after a fixed label, which the expected strings include.
        assertEquals("今日工作总结：完成月度盘点", summary.getText().toString());
        assertEquals("明日工作计划：跟进回款", ((TextView) det.findViewById(R.id.tv_tomorrow_summary)).getText().toString());
        // The comment list is awaited separately from the texts.
        waitUntil("the comment", () -> ((android.view.ViewGroup) det.findViewById(R.id.comment_list)).getChildCount() == 1);
        click(det, R.id.iv_comment);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_comment).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The input dialog's EditText is found by type inside its window.
        find(input.getWindow().getDecorView(), EditText.class).setText("下月继续");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend is polled until the log holds two comments; a failed read counts as not yet.
        waitUntil("my comment", () -> {
            try {
                return Work.row("log", "id", id).getJSONArray("comment_list").length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // The new comment must come second, after the one posted before the page opened.
        assertEquals("下月继续", Work.row("log", "id", id).getJSONArray("comment_list").getJSONObject(1).getString("comment_content"));
        waitUntil("my comment on the page", () -> ((android.view.ViewGroup) det.findViewById(R.id.comment_list)).getChildCount() == 2);
    }

    @Test
    public void likeTappedTwiceCountsOnce() throws Exception {
        logInAsOwner();
        String id = postLog(UserCache.getInstance(app()).getToken());
        SimpleBackActivity det = open(SimpleBackPage.LOGDET, log(id));
        waitUntil("the log", () -> ((TextView) det.findViewById(R.id.tv_day_summary)).getText().length() > 0);
        det.findViewById(R.id.iv_zan).performClick();
        // After two quick taps, the likes line must hold exactly the user's nick name, so a second
        // tap neither adds a duplicate nor removes the like.
        det.findViewById(R.id.iv_zan).performClick();
        TextView likes = det.findViewById(R.id.tweet_item);
        waitUntil("the like", () -> likes.getText().length() > 0);
        assertEquals(UserCache.getInstance(app()).getNickName(), likes.getText().toString());
    }

    /** A day log of the owner's, as the stand-in stores it. */
    private static String postLog(String token) throws Exception {
        // The texts posted here are the ones the first test expects; the log id comes back as
        // data_id.
        return backendPost("Api/Util/webPublish", "token", token, "type", "1", "content", "完成月度盘点",
                "plan_content", "跟进回款", "receive_type", "3", "pic", "").getString("data_id");
    }

    /** The day log's page data, as a message opens it. */
    private static Bundle log(String id) {
        Bundle b = new Bundle();
        // The id is parsed to an int, so a non-numeric data_id throws NumberFormatException here.
        b.putInt("id", Integer.parseInt(id));
        b.putInt("type", 1);
        return b;
    }
}
