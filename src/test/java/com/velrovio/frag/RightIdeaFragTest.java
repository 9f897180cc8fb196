/*
 * Sends a feedback text from the feedback page, then checks the success toast and that the text
 * reached the backend data.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user sends feedback from the profile tab's feedback page. */
public class RightIdeaFragTest extends AppTestCase {

    @Test
    public void feedbackReachesTheBackend() throws Exception {
        logInAsOwner();
        // The time suffix makes the text unique, so the contains check matches only this
        // submission.
        String text = "希望增加导出功能" + System.currentTimeMillis();
        SimpleBackActivity idea = open(SimpleBackPage.IDEA, null);
        type(idea, R.id.et_content, text);
        // The title bar's right text acts as the send button.
        click(idea, R.id.titlebar_rigth_text);
        waitUntil("the feedback", idea::isFinishing);
        assertEquals("添加成功", lastToast());
        assertTrue(backendData().toString().contains(text));
    }
}
