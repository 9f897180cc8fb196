/*
 * Checks that a punch made after a start time with no late tolerance shows as late and can take a
 * note. The point and a type 1 punch at it are posted straight to the backend, and the clock-in
 * page is awaited until its first slot reads 迟到. The comment dialog opened from that slot's info
 * text then sends a note, after which the slot's text changes and the stored punch holds the note.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A late punch shows as late on the clock-in page; a note added from its slot is stored and the slot says so. */
public class AlarmFragNoteTest extends AppTestCase {

    @Test
    public void lateClockInGetsNote() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken();
        System.setProperty("velrovio.location", "30.2741,120.1551,杭州市西湖区西湖路1号");
        // Work starts at 00:00 and late is 0, so the punch posted next, made later in the day, is
        // expected to count as late.
        backendPost("Api/Work/saveAttendanceLocation", "token", token, "name", "总部", "latitude", "30.2741", "longitude", "120.1551",
                "position", "西湖路1号", "scope", "300", "late", "0", "early", "0", "step", "1", "time1", "00:00", "time2", "00:00",
                "time_1_in", "00:00", "time_1_out", "23:59");
        backendPost("Api/Work/checkWork", "token", token, "type", "1", "step", "1", "address", "西湖路1号", "latitude", "30.2741", "longitude", "120.1551");
        SimpleBackActivity alarm = open(SimpleBackPage.ALARM, null);
        TextView status = alarm.findViewById(R.id.tv_alarm_sign_in_1_status);
        waitUntil("the late punch", () -> status.getText().toString().equals("迟到"));
        click(alarm, R.id.tv_alarm_sign_in_1_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_comment_content)).setText("路上堵车");
        dialog.findViewById(R.id.tv_dialog_comment_submit).performClick();
        waitUntil("the note shown", () -> ((TextView) alarm.findViewById(R.id.tv_alarm_sign_in_1_info)).getText().toString().equals("已提交说明"));
        // The row is found by the check_address posted above, which is the short position, not the
        // full device address.
        assertEquals("路上堵车", Work.row("punch", "check_address", "西湖路1号").getString("remark"));
    }
}
