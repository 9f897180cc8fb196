/*
 * Creates a task for the owner through the backend and opens its detail page by id. It waits for
 * the title, types a summary, picks a result from a list and submits. It then checks the first
 * process entry of the stored task.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A received task is carried out: its result picked and its summary sent. */
public class WorkTaskDetFragTest extends AppTestCase {

    @Test
    public void resultIsSubmitted() throws Exception {
        logInAsOwner();
        String title = "核对应收账款" + System.currentTimeMillis();
        // The handler list holds only the cache's user id, so the user viewing the page is the one
        // who carries the task out.
        String id = backendPost("Api/Task/add", "token", UserCache.getInstance(app()).getToken(), "title", title, "content", "月底前",
                "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId()).getString("data_id");
        Bundle b = new Bundle();
        // The page takes the task id under pID as an int, so data_id is parsed first; type 0 opens
        // it as a received task.
        b.putInt("pID", Integer.parseInt(id));
        b.putInt("type", 0);
        SimpleBackActivity det = open(SimpleBackPage.WorkTaskDet, b);
        waitUntil("the task", () -> title.equals(((TextView) det.findViewById(R.id.tv_task_title)).getText().toString()));
        type(det, R.id.et_content, "已核对无误");
        click(det, R.id.ll_result);
        Work.pick("已完成");
        click(det, R.id.titlebar_rigth_text);
        waitUntil("the result sent", det::isFinishing);
        // The task has one handler, so process entry 0 holds the result just submitted.
        JSONObject done = Work.row("task", "title", title).getJSONArray("process").getJSONObject(0);
        assertEquals("已完成", done.getString("result_name"));
        assertEquals("已核对无误", done.getString("result_content"));
    }
}
