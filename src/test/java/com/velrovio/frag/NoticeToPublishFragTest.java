/*
 * Checks publishing a notice from the NoticeToPublish form: title and content are typed, pinning
 * is switched on, and every staff member is chosen on the receiver page. Then the form is
 * submitted. The stored notice row is read back with Work.row to check the pin flag and the set of
 * receiver ids.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A pinned notice published to everyone picked in the receiver page reaches the backend with them. */
public class NoticeToPublishFragTest extends AppTestCase {

    @Test
    public void pinnedNoticeToAll() throws Exception {
        // The added staff member's phone is used later to look up that member's id.
        String staff = Staff.add("654321");
        String title = "安全检查通知" + System.currentTimeMillis();
        SimpleBackActivity form = open(SimpleBackPage.NoticeToPublish, null);
        type(form, R.id.et_title, title);
        type(form, R.id.et_content, "周五下午检查仓库");
        ((android.widget.CompoundButton) form.findViewById(R.id.swb_notice_piblish)).setChecked(true);
        click(form, R.id.tv_receiver);
        SimpleBackActivity receivers = start(nextStarted(form));
        // Two staff are expected: the owner and the member just added.
        waitUntil("the staff", () -> ((android.widget.ListView) receivers.findViewById(R.id.mListview)).getCount() == 2);
        // Choosing all and confirming hands both ids back to the form.
        click(receivers, R.id.tv_all);
        click(receivers, R.id.tv_sure);
        click(form, R.id.titlebar_rigth_text);
        // The form finishes once the backend accepts the notice.
        waitUntil("the notice sent", form::isFinishing);
        JSONObject n = Work.row("notice", "title", title);
        assertEquals("1", n.getString("is_top"));
        String owner = UserCache.getInstance(app()).getUserId(), other = Work.row("employee", "phone", staff).getString("id");
        // receive_id is a comma-joined list, compared as a set because the test does not fix the
        // order of the ids.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(owner, other)),
                new java.util.HashSet<>(java.util.Arrays.asList(n.getString("receive_id").split(","))));
    }
}
