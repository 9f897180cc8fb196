package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The log feed shows a colleague's day log, and a like from its row reaches the backend. */
public class WorkLogAtyTest extends AppTestCase {

    @Test
    public void feedShowsLogAndTakesLike() throws Exception {
        logInAsOwner();
        String text = "拜访了三家客户" + System.currentTimeMillis();
        String id = backendPost("Api/Util/webPublish", "token", UserCache.getInstance(app()).getToken(), "type", "1",
                "content", text, "plan_content", "整理报价", "receive_type", "3", "pic", "").getString("data_id");
        WorkLogAty feed = start(new Intent(app(), WorkLogAty.class));
        ListView list = find(feed.findViewById(R.id.content_frame), ListView.class);
        waitUntil("the log", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_zan).performClick();
        waitUntil("the like", () -> {
            try {
                return backendData().getJSONObject("rows").getJSONObject("log").getJSONObject(id).getJSONArray("zan_list").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(text, backendData().getJSONObject("rows").getJSONObject("log").getJSONObject(id).getString("content"));
    }
}
