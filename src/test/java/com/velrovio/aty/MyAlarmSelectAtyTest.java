/*
 * Saves an attendance location with all its times at 00:00, at the same coordinates the clock-in
 * then uses, and clocks in as the owner. The test expects that clock-in to be late. The punch
 * records screen must show today's date with its Chinese weekday and a punch marked 迟到. Choosing
 * 正常 in the query drawer must empty the list.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Work;
import com.velrovio.util.UserCache;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** My punch records: today's late clock-in is listed as late under today's date and weekday, and kept out when the drawer asks for normal days only. */
public class MyAlarmSelectAtyTest extends AppTestCase {

    @Test
    public void lateDayFilteredOut() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken();
        backendPost("Api/Work/saveAttendanceLocation", "token", token, "name", "总部", "latitude", "30.2741", "longitude", "120.1551",
                "scope", "300", "late", "0", "early", "0", "step", "1", "time1", "00:00", "time2", "00:00", "time_1_in", "00:00", "time_1_out", "23:59");
        // The clock-in sends the location's own coordinates, well inside its scope of 300.
        backendPost("Api/Work/checkWork", "token", token, "type", "1", "step", "1", "address", "西湖路1号", "latitude", "30.2741", "longitude", "120.1551");
        MyAlarmSelectAty records = start(new Intent(app(), MyAlarmSelectAty.class));
        ListView list = records.findViewById(R.id.mListview);
        // The adapter count includes header and footer views, so one record is one more than
        // those.
        waitUntil("today's record", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first position after the headers is the record, and its row view is built straight
        // from the adapter.
        View day = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Locale.CHINA makes EEEE a Chinese weekday name, matching the screen's date line.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(new Date()), ((TextView) day.findViewById(R.id.tv_my_alarm_select_time)).getText().toString());
        ListView punches = day.findViewById(R.id.mflv_my_alarm_select);
        assertEquals("迟到", ((TextView) punches.getAdapter().getView(0, null, punches).findViewById(R.id.tv_my_alarm_select_item_state)).getText().toString());
        // The query drawer is a fragment found by its tag, and its view holds both the state row
        // and the confirm button.
        View drawer = records.getSupportFragmentManager().findFragmentByTag("MyAlarmSelectQueryFrag").getView();
        drawer.findViewById(R.id.ll_alarm_select_query_alarm_select_state).performClick();
        Work.pick("正常");
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        // With only the late record, asking for normal days leaves nothing but headers and
        // footers.
        waitUntil("no normal day", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
