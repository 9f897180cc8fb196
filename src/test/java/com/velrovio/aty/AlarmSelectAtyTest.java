/*
 * Checks that a clock-in posted by a freshly made colleague shows up in the punch records of
 * today. The colleague is created and logged in through the backend and clocks in under their own
 * token, then the records screen is opened in the owner's session.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The staff's punch records show a colleague's clock-in of today. */
public class AlarmSelectAtyTest extends AppTestCase {

    @Test
    public void colleagueClockInListed() throws Exception {
        logInAsOwner();
        // Pads the clock's low eight digits, so a remainder of 42 gives 13700000042, an 11-digit
        // phone unlikely to match one made in an earlier run.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        backendPost("Api/Employee/employeeSave1", "token", UserCache.getInstance(app()).getToken(), "phone", phone, "password", "pass11",
                "nick_name", "孙八", "role_ids", "1003");
        // Logging in as the colleague gives the token under which the clock-in is recorded as
        // theirs.
        String token = backendPost("Api/Account/login", "phone", phone, "pwd", "pass11").getString("token");
        backendPost("Api/Work/checkWork", "token", token, "type", "1", "step", "1", "address", "仓库门口");
        AlarmSelectAty records = start(new Intent(app(), AlarmSelectAty.class));
        ListView list = records.findViewById(R.id.mListview);
        // Header views count in the adapter, so a data row exists only once the count exceeds
        // them; index getHeaderViewsCount() is then the first data row.
        waitUntil("today's records", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        AlarmNewModel today = (AlarmNewModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("孙八", today.detail_list.get(0).nick_name);
    }
}
