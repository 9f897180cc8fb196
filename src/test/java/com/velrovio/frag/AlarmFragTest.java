package com.velrovio.frag;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Clocking in at the attendance point inside its window is sent with the place and shown as on time. */
public class AlarmFragTest extends AppTestCase {

    /** An attendance point at the device's location (setting velrovio.location), open all day, work from 23:59 to 00:00; emps: its members. */
    static void pointHere(String... emps) throws Exception {
        System.setProperty("velrovio.location", "30.2741,120.1551,杭州市西湖区西湖路1号");
        backendPost("Api/Work/saveAttendanceLocation", "token", UserCache.getInstance(app()).getToken(), "name", "总部",
                "latitude", "30.2741", "longitude", "120.1551", "position", "西湖路1号", "scope", "300", "late", "0", "early", "0",
                "step", "1", "time1", "23:59", "time2", "00:00", "time_1_in", "00:00", "time_1_out", "23:59", "emps", String.join(",", emps));
    }

    @Test
    public void clockInOnTime() throws Exception {
        logInAsOwner();
        pointHere();
        clockIn();
    }

    @Test
    public void clockInWithoutNetworkIsNotDone() throws Exception {
        logInAsOwner();
        pointHere();
        SimpleBackActivity alarm = open(SimpleBackPage.ALARM, null);
        waitUntil("the point", () -> ((TextView) alarm.findViewById(R.id.tv_alarm_sign_1)).getText().toString().contains("00:00以后"));
        click(alarm, R.id.tv_alarm_sign_in_1);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_alarm_submit).performClick();
        assertEquals("当前无网络，请检查网络后在进行操作", lastToast());
    }

    /** Clocks in on the clock-in page, which shows the point of pointHere, and checks the punch is on time and in range. */
    static void clockIn() throws Exception {
        SimpleBackActivity alarm = open(SimpleBackPage.ALARM, null);
        waitUntil("the point", () -> ((TextView) alarm.findViewById(R.id.tv_alarm_sign_1)).getText().toString().contains("00:00以后"));
        click(alarm, R.id.tv_alarm_sign_in_1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("打卡位置跟时间均正常", ((TextView) dialog.findViewById(R.id.dialog_tv_alarm_state)).getText().toString());
        dialog.findViewById(R.id.dialog_tv_alarm_submit).performClick();
        waitUntil("the punch", () -> ((TextView) alarm.findViewById(R.id.tv_alarm_sign_in_1_status)).getText().toString().equals("正常"));
        JSONObject punch = Work.row("punch", "check_address", "杭州市西湖区西湖路1号");
        assertEquals(1, punch.getInt("type"));
        assertEquals(1, punch.getInt("status"));
    }
}
