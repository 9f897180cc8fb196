/*
 * Tests the task query screen, whose intent extra type picks the list: 0 for received tasks and 1
 * for sent tasks in these tests. Each test seeds tasks with Api/Task/add, types a timestamped key
 * into the drawer's title field and presses the right title text to search. It then counts adapter
 * rows net of headers and footers. The last test asks for the next page once with the network off
 * through offline() and once normally, and expects all matching tasks to arrive.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Work;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The task query's drawer finds a received task by a part of its title, and a task the user sent a colleague among the sent;
 *  a page that failed to load comes when the list asks again. */
public class WorkTaskQueryAtyTest extends AppTestCase {

    @Test
    public void findsTaskByTitle() throws Exception {
        logInAsOwner();
        // Only the first title contains this K-prefixed key, so the search must leave out 拜访新客户.
        String key = "K" + System.currentTimeMillis();
        for (String title : new String[]{"盘点仓库" + key, "拜访新客户"}) {
            backendPost("Api/Task/add", "token", UserCache.getInstance(app()).getToken(), "title", title, "content", "尽快",
                    "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId());
        }
        // type 0 opens the received-task query, which fits tasks that the owner assigned to
        // himself.
        WorkTaskQueryAty query = start(new Intent(app(), WorkTaskQueryAty.class).putExtra("type", 0));
        View drawer = query.findViewById(R.id.content_frame);
        ((EditText) drawer.findViewById(R.id.et_work_task_query_title)).setText(key);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView list = query.findViewById(R.id.mListview);
        waitUntil("one task", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertNotNull(Work.withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "盘点仓库" + key));
    }

    @Test
    public void findsSentTask() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), key = "S" + System.currentTimeMillis();
        // The tasks go to a new colleague, so the owner sees them only among the tasks he sent.
        String colleague = backendPost("Api/Employee/employeeSave1", "token", token, "phone", String.format("137%08d", System.nanoTime() % 100000000L),
                "password", "pass11", "nick_name", "吴十", "role_ids", "1003").getString("data_id");
        for (String title : new String[]{"送样品" + key, "收货款"}) {
            backendPost("Api/Task/add", "token", token, "title", title, "content", "明天", "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", colleague);
        }
        // type 1 switches the query to sent tasks.
        WorkTaskQueryAty query = start(new Intent(app(), WorkTaskQueryAty.class).putExtra("type", 1));
        View drawer = query.findViewById(R.id.content_frame);
        ((EditText) drawer.findViewById(R.id.et_work_task_query_title)).setText(key);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView list = query.findViewById(R.id.mListview);
        waitUntil("one task", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertNotNull(Work.withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "送样品" + key));
    }

    @Test
    public void failedPageComesOnNextAsk() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), me = UserCache.getInstance(app()).getUserId(), key = "P" + System.currentTimeMillis();
        // Twelve tasks share the key, so the results span more than the ten rows that the first
        // page shows.
        for (int i = 1; i <= 12; i++) {
            backendPost("Api/Task/add", "token", token, "title", key + "巡店" + i, "content", "本周", "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", me);
        }
        WorkTaskQueryAty query = start(new Intent(app(), WorkTaskQueryAty.class).putExtra("type", 0));
        ListView list = query.findViewById(R.id.mListview);
        // The search starts only after the first load has attached an adapter.
        waitUntil("the first page", () -> list.getAdapter() != null);
        View drawer = query.findViewById(R.id.content_frame);
        ((EditText) drawer.findViewById(R.id.et_work_task_query_title)).setText(key);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        // Ten rows form the first page; the other two need loadMoreData.
        waitUntil("ten tasks", () -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        offline(() -> query.loadMoreData()); // no network as the list reaches its end
        query.loadMoreData(); // the list asks again
        // Exactly twelve rows means the repeated request fetched the page the offline attempt
        // missed, with no duplicate rows.
        waitUntil("all twelve tasks", () -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
