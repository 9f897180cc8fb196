/*
 * Posts a share from its form as the owner and checks the success toast and that the stored log,
 * found by its time-stamped content, has type 4.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A share posted from its form reaches the backend as a type 4 log. */
public class WorkToShareFragTest extends AppTestCase {

    @Test
    public void shareIsPosted() throws Exception {
        logInAsOwner();
        // The timestamp keeps this run's content apart from earlier shares.
        String text = "新品试吃反馈很好" + System.currentTimeMillis();
        SimpleBackActivity share = open(SimpleBackPage.WorkShareToAdd, null);
        type(share, R.id.et_content, text);
        click(share, R.id.titlebar_rigth_text);
        waitUntil("the share sent", share::isFinishing);
        assertEquals("分享内容好成功", lastToast());
        assertEquals("4", Work.row("log", "content", text).getString("type"));
    }
}
