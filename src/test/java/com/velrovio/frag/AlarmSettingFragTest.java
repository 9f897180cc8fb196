/*
 * Checks that the attendance locations' list opens the form on a chosen location. A location with
 * a timestamped name and a 300 range is posted to the backend, and the test waits until the list
 * has rows. It then clicks the edit action of row 0 and checks the started form for that name and
 * range.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The attendance locations' list: a row's edit action opens the form on that location. */
public class AlarmSettingFragTest extends AppTestCase {

    @Test
    public void editOpensTheLocation() throws Exception {
        logInAsOwner();
        String name = "总部" + System.currentTimeMillis();
        backendPost("Api/Work/saveAttendanceLocation", "token", UserCache.getInstance(app()).getToken(), "name", name,
                "address", "西湖路1号", "position", "西湖路1号", "latitude", "30.2741", "longitude", "120.1551", "scope", "300");
        SimpleBackActivity settings = open(SimpleBackPage.ALARMSETTING, null);
        ListView list = settings.findViewById(R.id.lv_alarm);
        waitUntil("the location", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is built straight from the adapter so its edit button can be clicked without
        // laying out the list; it has to be the location just posted for the checks below to pass.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_update).performClick();
        SimpleBackActivity form = start(nextStarted(settings));
        assertEquals(name, ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("300", ((EditText) form.findViewById(R.id.et_mils)).getText().toString());
    }
}
