/*
 * Exercises the pager of the task screen. The tests expect page 0 to list tasks received and page
 * 1 to list tasks sent, both filled from tasks created with Api/Task/add. The helper ownTask logs
 * in as the owner and gives the owner a task with a timestamped title, so that task belongs on the
 * received page. Whether the page survives is checked in two ways. One swipes across the tabs and
 * then fetches page 0 back by its fragment tag. The other recreates the activity through
 * Robolectric's controller.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Work;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.velrovio.frag.ReportFragTest.page;
import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A task the user gave himself is listed under the tasks received, also after a rotation; one he gave a colleague under the tasks sent only. */
public class WorkTaskAtyTest extends AppTestCase {

    @Test
    public void receivedTaskIsListed() throws Exception {
        String title = ownTask("整理库存报表");
        WorkTaskAty tasks = start(new Intent(app(), WorkTaskAty.class));
        ListView received = find(tasks.findViewById(R.id.viewpager_order_manager), ListView.class);
        waitUntil("the task", () -> received.getAdapter() != null && received.getAdapter().getCount() > 0);
        // Position 0 is checked, so the task must be the first received row.
        assertNotNull(Work.withText(received.getAdapter().getView(0, null, received), title));

        for (int i : new int[]{1, 2, 1, 0}) page(tasks, i);  // swiped to the last tab (任务看板) and back: the page comes back with its rows
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>. This
        // lookup reads the received page as the fragment manager holds it after the swipes, not
        // the list found earlier.
        ListView back = find(tasks.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":0").getView(), ListView.class);
        assertNotNull(Work.withText(back.getAdapter().getView(0, null, back), title));
    }

    @Test
    public void taskForColleagueIsSentNotReceived() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), title = "走访新区" + System.currentTimeMillis();
        // The colleague's data_id becomes employee_ids, so the task is addressed to the colleague
        // alone.
        String colleague = backendPost("Api/Employee/employeeSave1", "token", token, "phone", String.format("137%08d", System.nanoTime() % 100000000L),
                "password", "pass11", "nick_name", "周九", "role_ids", "1003").getString("data_id");
        backendPost("Api/Task/add", "token", token, "title", title, "content", "本周内", "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", colleague);
        WorkTaskAty tasks = start(new Intent(app(), WorkTaskAty.class));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) tasks.findViewById(R.id.viewpager_order_manager)).getAdapter();
        ListView received = find(pages.getItem(0).getView(), ListView.class), sent = find(pages.getItem(1).getView(), ListView.class);
        waitUntil("both lists", () -> received.getAdapter() != null && sent.getAdapter() != null);
        // Every received row is checked, so the title must appear nowhere in that list.
        for (int i = 0; i < received.getAdapter().getCount(); i++) {
            assertNull(Work.withText(received.getAdapter().getView(i, null, received), title));
        }
        // The first row of the sent list after its headers must be this task.
        assertNotNull(Work.withText(sent.getAdapter().getView(sent.getHeaderViewsCount(), null, sent), title));
    }

    @Test
    public void tasksKeptWhenRecreated() throws Exception {
        String title = ownTask("盘点仓库");
        // setup() takes the activity through create, start and resume so that its pages load.
        ActivityController<WorkTaskAty> c = Robolectric.buildActivity(WorkTaskAty.class, new Intent(app(), WorkTaskAty.class)).setup();
        waitShows(c.get(), title);
        waitShows(c.recreate().get(), title); // as after a rotation
    }

    /** As the owner: a task he gives himself, titled `name` and the time; returns the title. */
    private static String ownTask(String name) throws Exception {
        logInAsOwner();
        // The millis suffix keeps the title unique among tasks on the same backend.
        String title = name + System.currentTimeMillis();
        // employee_ids is the owner's own user id, which makes the owner both the giver and the
        // receiver.
        backendPost("Api/Task/add", "token", UserCache.getInstance(app()).getToken(), "title", title, "content", "本周五前",
                "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId());
        return title;
    }
}
