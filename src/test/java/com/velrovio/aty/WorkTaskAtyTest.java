package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Work;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static com.velrovio.frag.ReportFragTest.page;
import static org.junit.Assert.assertNotNull;

/** A task the user gave himself is listed under the tasks received. */
public class WorkTaskAtyTest extends AppTestCase {

    @Test
    public void receivedTaskIsListed() throws Exception {
        logInAsOwner();
        String title = "整理库存报表" + System.currentTimeMillis();
        backendPost("Api/Task/add", "token", UserCache.getInstance(app()).getToken(), "title", title, "content", "本周五前",
                "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId());
        WorkTaskAty tasks = start(new Intent(app(), WorkTaskAty.class));
        ListView received = find(tasks.findViewById(R.id.viewpager_order_manager), ListView.class);
        waitUntil("the task", () -> received.getAdapter() != null && received.getAdapter().getCount() > 0);
        assertNotNull(Work.withText(received.getAdapter().getView(0, null, received), title));

        for (int i : new int[]{1, 2, 1, 0}) page(tasks, i);  // swiped to the last tab (任务看板) and back: the page comes back with its rows
        ListView back = find(tasks.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":0").getView(), ListView.class);
        assertNotNull(Work.withText(back.getAdapter().getView(0, null, back), title));
    }
}
