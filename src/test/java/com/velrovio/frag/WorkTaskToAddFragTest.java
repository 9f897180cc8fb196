/*
 * Fills the task form, sets its date text directly and opens the colleague picker. It ticks the
 * row with the new staff member's nick name, confirms and submits. It then checks that the stored
 * task's handler ids equal that member's id alone.
 */
package com.velrovio.frag;

import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A task created on its form goes to the colleague picked as its handler. */
public class WorkTaskToAddFragTest extends Staff {

    @Test
    public void taskGoesToPickedColleague() throws Exception {
        String phone = add("654321");
        JSONObject staff = Work.row("employee", "phone", phone);
        String title = "送样品到门店" + System.currentTimeMillis();
        SimpleBackActivity form = open(SimpleBackPage.WorkTaskAdd, null);
        type(form, R.id.et_title, title);
        type(form, R.id.et_content, "带两箱新品");
        ((TextView) form.findViewById(R.id.tv_date)).setText("2030-06-01");
        click(form, R.id.tv_name);
        SimpleBackActivity picker = start(nextStarted(form));
        ListView list = picker.findViewById(R.id.mListview);
        // Two colleagues must be listed before the scan, so the loop sees the full list.
        waitUntil("the colleagues", () -> list.getCount() == 2);
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (Work.withText(row, staff.getString("nick_name")) != null) row.findViewById(R.id.rlayoutCheck).performClick();
        }
        click(picker, R.id.tv_sure);
        click(form, R.id.titlebar_rigth_text);
        waitUntil("the task sent", form::isFinishing);
        // Comparing with the single id also shows that no other colleague was ticked.
        assertEquals(staff.getString("id"), Work.row("task", "title", title).getString("employee_ids"));
    }
}
