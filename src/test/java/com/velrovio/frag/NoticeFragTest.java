/*
 * Checks the notice list and detail pages and how readers are counted. Each test posts a notice
 * with a timestamped title so the detail can be told apart, taps the first row of the NOTICE list,
 * and starts the detail page from the captured intent. It then waits for the title before reading
 * the content, the time and the read counts.
 */
package com.velrovio.frag;

import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A notice sent to the user is listed; its row opens the detail with its time, which counts the user as a reader. The publisher
 * reading his own notice is no reader of it.
 */
public class NoticeFragTest extends AppTestCase {

    @Test
    public void noticeOpensAndIsRead() throws Exception {
        logInAsOwner();
        // The millis suffix makes the title unique, so the wait cannot match a notice from an
        // earlier run.
        String title = "春节放假安排" + System.currentTimeMillis();
        // receive_id is the owner's own user id, so the owner is the notice's only receiver.
        backendPost("Api/Util/noticeAdd", "token", UserCache.getInstance(app()).getToken(), "title", title, "content", "2月1日起放假",
                "pic", "", "is_top", "0", "type_id", "0", "receive_id", UserCache.getInstance(app()).getUserId());
        SimpleBackActivity notices = open(SimpleBackPage.NOTICE, null);
        // Row 0 is expected to be the notice just posted.
        tapRow((ListView) notices.findViewById(R.id.mListview), 0);
        // The captured intent is started so that the detail page actually runs.
        SimpleBackActivity det = start(nextStarted(notices));
        TextView tvTitle = det.findViewById(R.id.tv_title);
        // The detail loads asynchronously, so its title is awaited before the other fields are
        // read.
        waitUntil("the notice", () -> title.equals(tvTitle.getText().toString()));
        assertEquals("2月1日起放假", ((TextView) det.findViewById(R.id.tv_content)).getText().toString());
        // Opening the detail counts the owner as a reader: one read, none unread.
        assertEquals("已读:1  未读:0", ((TextView) det.findViewById(R.id.tv_is_read)).getText().toString());
        // The time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) det.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void publisherIsNoReader() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), title = "仓库盘点通知" + System.currentTimeMillis();
        // The phone is "137" plus the nanoTime remainder padded to eight digits; a remainder of 42
        // gives 13700000042.
        String colleague = backendPost("Api/Employee/employeeSave1", "token", token, "phone", String.format("137%08d", System.nanoTime() % 100000000L),
                "password", "pass11", "nick_name", "郑一", "role_ids", "1003").getString("data_id");
        // The colleague is the only receiver, while the owner publishes and opens the notice.
        backendPost("Api/Util/noticeAdd", "token", token, "title", title, "content", "周六盘点", "pic", "", "is_top", "0", "type_id", "0", "receive_id", colleague);
        SimpleBackActivity notices = open(SimpleBackPage.NOTICE, null);
        tapRow((ListView) notices.findViewById(R.id.mListview), 0);
        SimpleBackActivity det = start(nextStarted(notices));
        waitUntil("the notice", () -> title.equals(((TextView) det.findViewById(R.id.tv_title)).getText().toString()));
        // The owner's reading does not count, so the colleague remains the single unread receiver.
        assertEquals("已读:0  未读:1", ((TextView) det.findViewById(R.id.tv_is_read)).getText().toString());
    }
}
