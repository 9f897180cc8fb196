/*
 * Checks positions reached from the organisation page. A timestamped position is added through the
 * add form and waited for in the position list, its row's update view opens the edit form, and
 * deleting from there removes it from the list. shows() from CustomerManagerAty2Test searches the
 * list's adapter rows for the name.
 */
package com.velrovio.frag;

import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;

/** Positions from the organisation page: add one, then open it from its row and delete it. */
public class OpsitionManagerFragTest extends AppTestCase {

    @Test
    public void addAndDelete() throws Exception {
        logInAsOwner();
        // The nanoTime suffix keeps the name unique among positions from earlier runs, e.g.
        // "区域经理12345".
        String job = "区域经理" + System.nanoTime() % 100000;
        SimpleBackActivity org = open(SimpleBackPage.ORGIN, null);
        click(org, R.id.layout_opsition);
        SimpleBackActivity jobs = start(nextStarted(org));
        // The title-bar menu icon of the position list opens the add form.
        click(jobs, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(jobs));
        type(add, R.id.et_opsition_add_name, job);
        type(add, R.id.et_opsition_add_sort, "1");
        click(add, R.id.titlebar_rigth_text);
        // The add form finishes once the save succeeds.
        waitUntil("saved", add::isFinishing);
        ListView lv = jobs.findViewById(R.id.lv_opsition);
        // The existing list activity is expected to reload and show the new position.
        waitUntil("listed", () -> shows(lv, job));

        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row showing the name is inflated again, and its update view is clicked to open
            // the edit form.
            if (shows(lv.getAdapter().getView(i, null, lv), job)) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item_opsition_update).performClick();
        }
        SimpleBackActivity edit = start(nextStarted(jobs));
        click(edit, R.id.btn_opsition_add_del);
        // The edit form finishes after a successful delete.
        waitUntil("deleted", edit::isFinishing);
        // The list must drop the position after coming back from the edit form.
        waitUntil("gone from the list", () -> !shows(lv, job));
    }
}
