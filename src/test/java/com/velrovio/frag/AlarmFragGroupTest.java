package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.util.UserCache;

import org.junit.Test;

/** With a second attendance group that holds the employee, the clock-in page and the punch go by that group, not the first. */
public class AlarmFragGroupTest extends AppTestCase {

    @Test
    public void clockInAtOwnGroup() throws Exception {
        logInAsOwner();
        backendPost("Api/Work/saveAttendanceLocation", "token", UserCache.getInstance(app()).getToken(), "name", "分部", "latitude", "31.2304",
                "longitude", "121.4737", "scope", "300", "late", "0", "early", "0", "step", "1", "time1", "09:00", "time2", "18:00",
                "time_1_in", "08:00", "time_1_out", "20:00");
        AlarmFragTest.pointHere(UserCache.getInstance(app()).getUserId());
        AlarmFragTest.clockIn();
    }
}
