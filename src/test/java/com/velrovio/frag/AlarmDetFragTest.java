/*
 * Checks the page that lists one day's punches for one employee. It posts two punches for today
 * straight to the backend, opens the page with the owner's user id and today's date in the bundle,
 * waits for the list's adapter and then checks the name header, the number of rows and the address
 * of the second row.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AlarmDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** A day's punch details, as a record row opens them: whose day it is and each punch with its place. */
public class AlarmDetFragTest extends AppTestCase {

    @Test
    public void dayShowsPunches() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken();
        backendPost("Api/Work/checkWork", "token", token, "type", "1", "step", "1", "address", "西湖路1号");
        backendPost("Api/Work/checkWork", "token", token, "type", "2", "step", "1", "address", "西湖路2号");
        Bundle b = new Bundle();
        // The cached user id is a string, so it is parsed to the int that the bundle carries under
        // employee_id; the workday goes in the yyyy-MM-dd form.
        b.putInt("employee_id", Integer.parseInt(UserCache.getInstance(app()).getUserId()));
        b.putString("workday", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        SimpleBackActivity det = open(SimpleBackPage.ALARMDET, b);
        ListView punches = det.findViewById(R.id.mflv_alarm_det);
        waitUntil("the punches", () -> punches.getAdapter() != null);
        assertEquals("管理员", ((TextView) det.findViewById(R.id.tv_alarm_det_nick_name)).getText().toString());
        assertEquals(2, punches.getAdapter().getCount());
        // Item 1 holds 西湖路2号, the address of the second punch posted, so the rows are expected in
        // posting order.
        assertEquals("西湖路2号", ((AlarmDetModel.C_list) punches.getAdapter().getItem(1)).check_address);
    }
}
