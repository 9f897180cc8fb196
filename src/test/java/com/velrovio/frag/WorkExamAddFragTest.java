/*
 * Fills the request form, picks the request type from a list and types time-stamped content. It
 * then opens the colleague picker, ticks the row showing the new staff member's nick name and
 * confirms. After the form is sent, it checks the stored approval found by its content: its type
 * id and its receiver.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A travel request with its type and approver picked reaches the backend. */
public class WorkExamAddFragTest extends Staff {

    @Test
    public void requestGoesToPickedApprover() throws Exception {
        // The phone returned by add is the key for the employee row, whose nick name finds the
        // picker row and whose id the final check expects.
        JSONObject staff = Work.row("employee", "phone", add("654321"));
        String text = "去杭州参加展会" + System.currentTimeMillis();
        SimpleBackActivity form = open(SimpleBackPage.WorkExamAdd, null);
        click(form, R.id.ll_work_exam_add_type);
        Work.pick("出差申请");
        type(form, R.id.et_content, text);
        click(form, R.id.ll_work_exam_add_people);
        SimpleBackActivity picker = start(nextStarted(form));
        ListView list = picker.findViewById(R.id.mListview);
        // The loop only runs once the list holds two rows, so it scans a fully loaded list.
        waitUntil("the colleagues", () -> list.getCount() == 2);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter, and only the one showing the staff
            // member's nick name gets its check area clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (Work.withText(row, staff.getString("nick_name")) != null) row.findViewById(R.id.rlayoutCheck).performClick();
        }
        click(picker, R.id.tv_sure);
        click(form, R.id.titlebar_rigth_text);
        waitUntil("the request sent", form::isFinishing);
        JSONObject a = Work.row("approval", "content", text);
        assertEquals("2", a.getString("approval_type_id"));
        assertEquals(staff.getString("id"), a.getString("receive_id"));
    }
}
