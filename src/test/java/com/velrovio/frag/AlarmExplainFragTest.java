/*
 * Drives a clock-in that carries a note from end to end. After pointHere sets up a point at the
 * device's location, the clock-in dialog's note button starts the explanation page. There a
 * timestamped note is typed and sent from the title bar's right text. Once that page finishes, the
 * stored punch is looked up by the note and checked for its type and address.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Clocking in with an explanation: the clock-in dialog's note button opens the explanation page, which sends the punch with it. */
public class AlarmExplainFragTest extends AppTestCase {

    @Test
    public void clockInWithNote() throws Exception {
        logInAsOwner();
        AlarmFragTest.pointHere();
        SimpleBackActivity alarm = open(SimpleBackPage.ALARM, null);
        waitUntil("the point", () -> ((TextView) alarm.findViewById(R.id.tv_alarm_sign_1)).getText().toString().contains("00:00以后"));
        click(alarm, R.id.tv_alarm_sign_in_1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_alarm_remark).performClick();
        SimpleBackActivity explain = start(nextStarted(alarm));
        String note = "客户处开会后返回" + System.currentTimeMillis();
        type(explain, R.id.et_alarm_explian_info, note);
        click(explain, R.id.titlebar_rigth_text);
        waitUntil("the punch", explain::isFinishing);
        JSONObject punch = Work.row("punch", "remark", note);
        assertEquals(1, punch.getInt("type"));
        // The expected address is the full one that pointHere sets in velrovio.location, not the
        // point's shorter position.
        assertEquals("杭州市西湖区西湖路1号", punch.getString("check_address"));
    }
}
