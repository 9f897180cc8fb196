/*
 * Checks that the attendance point's form edits the stored point. A point with a timestamped name
 * is posted to the backend, and the test waits until the form's name field holds that name. The
 * range is then typed as 500 and saved from the title bar. After the form finishes and toasts
 * 修改成功, the stored row is checked.
 */
package com.velrovio.frag;

import android.widget.EditText;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The attendance point's form opens with the stored point; a wider range saved from it changes that point. */
public class AlarmNewAddFragTest extends AppTestCase {

    @Test
    public void rangeIsChanged() throws Exception {
        logInAsOwner();
        String name = "总部" + System.currentTimeMillis();
        backendPost("Api/Work/saveAttendanceLocation", "token", UserCache.getInstance(app()).getToken(), "name", name,
                "address", "西湖路1号", "position", "西湖路1号", "latitude", "30.2741", "longitude", "120.1551", "scope", "300", "step", "1",
                "time1", "09:00", "time2", "18:00", "time_1_in", "07:00", "time_1_out", "23:00", "late", "5", "early", "5", "hours", "8");
        SimpleBackActivity form = open(SimpleBackPage.ALARMNEWADD, null);
        waitUntil("the point", () -> name.equals(((EditText) form.findViewById(R.id.et_name)).getText().toString()));
        type(form, R.id.et_mils, "500");
        click(form, R.id.titlebar_rigth_text);
        waitUntil("the save", form::isFinishing);
        assertEquals("修改成功", lastToast());
        JSONObject point = Work.row("aloc", "name", name);
        assertEquals("500", point.getString("scope"));
        // time1 is still 09:00, so the save keeps the fields that were not touched.
        assertEquals("09:00", point.getString("time1"));
    }
}
