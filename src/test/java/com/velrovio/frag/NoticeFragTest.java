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

/** A notice sent to the user is listed; its row opens the detail, which counts the user as a reader. */
public class NoticeFragTest extends AppTestCase {

    @Test
    public void noticeOpensAndIsRead() throws Exception {
        logInAsOwner();
        String title = "春节放假安排" + System.currentTimeMillis();
        backendPost("Api/Util/noticeAdd", "token", UserCache.getInstance(app()).getToken(), "title", title, "content", "2月1日起放假",
                "pic", "", "is_top", "0", "type_id", "0", "receive_id", UserCache.getInstance(app()).getUserId());
        SimpleBackActivity notices = open(SimpleBackPage.NOTICE, null);
        tapRow((ListView) notices.findViewById(R.id.mListview), 0);
        SimpleBackActivity det = start(nextStarted(notices));
        TextView tvTitle = det.findViewById(R.id.tv_title);
        waitUntil("the notice", () -> title.equals(tvTitle.getText().toString()));
        assertEquals("2月1日起放假", ((TextView) det.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("已读:1  未读:0", ((TextView) det.findViewById(R.id.tv_is_read)).getText().toString());
    }
}
