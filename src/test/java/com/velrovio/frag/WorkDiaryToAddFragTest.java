/*
 * Drives the log form as the owner: it picks the week option, fills both text fields and taps the
 * title bar's right text. It then checks the toast and the backend log row found by its content.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A week log written on its form reaches the backend as type 2 with both texts. */
public class WorkDiaryToAddFragTest extends AppTestCase {

    @Test
    public void weekLogIsSent() throws Exception {
        logInAsOwner();
        // The current time makes the content unique, so Work.row finds this run's log rather than
        // one left by an earlier run.
        String text = "本周新增客户五家" + System.currentTimeMillis();
        SimpleBackActivity add = open(SimpleBackPage.WorkDiaryAdd, null);
        click(add, R.id.rb_week);
        type(add, R.id.et1, text);
        type(add, R.id.et2, "下周回访老客户");
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the log sent", add::isFinishing);
        assertEquals("发布日志成功", lastToast());
        JSONObject log = Work.row("log", "content", text);
        assertEquals("2", log.getString("type"));
        assertEquals("下周回访老客户", log.getString("plan_content"));
    }
}
