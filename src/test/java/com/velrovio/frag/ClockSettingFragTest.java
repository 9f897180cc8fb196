/*
 * Checks editing of an attendance group from the groups' list. Each case posts a group with a
 * timestamped name, the owner as its only member and Monday to Friday as workdays. It then taps
 * the list's first row after its headers, waits for the started form to load the group and saves
 * it from the title bar. The first case changes the range and checks that the members, workdays
 * and times are kept. The second opens the times page for a two-period group, saves it unchanged
 * and checks that the second period's start is kept.
 */
package com.velrovio.frag;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** An attendance group is listed with its members; its form opens filled, and a new range saved from it keeps members, times and workdays. */
public class ClockSettingFragTest extends AppTestCase {

    @Test
    public void groupIsEdited() throws Exception {
        logInAsOwner();
        String name = "销售组" + System.currentTimeMillis(), me = UserCache.getInstance(app()).getUserId();
        backendPost("Api/Work/saveAttendanceLocation", "token", UserCache.getInstance(app()).getToken(), "name", name, "position", "西湖路1号",
                "latitude", "30.2741", "longitude", "120.1551", "scope", "300", "step", "1", "time1", "09:00", "time2", "18:00",
                "time_1_in", "07:00", "time_1_out", "23:00", "emps", me, "workdays", "1,2,3,4,5");
        SimpleBackActivity groups = open(SimpleBackPage.CLOCLSETTING, null);
        ListView list = groups.findViewById(R.id.mListview);
        // Index getHeaderViewsCount() is the first data row, which has to be the group just
        // posted.
        tapRow(list, list.getHeaderViewsCount());
        SimpleBackActivity form = start(nextStarted(groups));
        waitUntil("the group", () -> name.equals(((EditText) form.findViewById(R.id.et_name)).getText().toString()));
        // 管理员 is the owner's name, shown here as the group's single member.
        assertEquals("管理员", ((TextView) form.findViewById(R.id.tv_people)).getText().toString());
        type(form, R.id.et_miles, "800");
        click(form, R.id.titlebar_rigth_text);
        waitUntil("the save", form::isFinishing);
        JSONObject group = Work.row("aloc", "name", name);
        assertEquals("800", group.getString("scope"));
        assertEquals(me, group.getString("emps"));
        assertEquals("1,2,3,4,5", group.getString("workdays"));
        assertEquals("09:00", group.getString("time1"));
    }

    @Test
    public void secondPeriodIsKept() throws Exception {
        logInAsOwner();
        String name = "两班组" + System.currentTimeMillis(), me = UserCache.getInstance(app()).getUserId();
        // step 2 gives two periods, 09:00 to 12:00 and 13:00 to 18:00, set through time1 to time4.
        backendPost("Api/Work/saveAttendanceLocation", "token", UserCache.getInstance(app()).getToken(), "name", name, "position", "西湖路1号",
                "latitude", "30.2741", "longitude", "120.1551", "scope", "300", "step", "2", "time1", "09:00", "time2", "12:00",
                "time3", "13:00", "time4", "18:00", "emps", me, "workdays", "1,2,3,4,5");
        SimpleBackActivity groups = open(SimpleBackPage.CLOCLSETTING, null);
        ListView list = groups.findViewById(R.id.mListview);
        tapRow(list, list.getHeaderViewsCount());
        SimpleBackActivity form = start(nextStarted(groups));
        waitUntil("the group", () -> name.equals(((EditText) form.findViewById(R.id.et_name)).getText().toString()));
        click(form, R.id.tv_time);
        SimpleBackActivity times = start(Finance.parceled(nextStarted(form)));
        click(times, R.id.titlebar_rigth_text); // saved as opened
        click(form, R.id.titlebar_rigth_text);
        waitUntil("the save", form::isFinishing);
        // time3, the start of the second period, must survive the round trip through the times
        // page.
        assertEquals("13:00", Work.row("aloc", "name", name).getString("time3"));
    }
}
