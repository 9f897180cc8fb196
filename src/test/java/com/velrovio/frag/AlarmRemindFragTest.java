/*
 * Checks the reminder settings page. Choosing a ten-minute clock-in reminder saves it to the
 * backend at once, and the title bar's save stores it among the phone's reminders. A value already
 * on the backend is shown when the page opens and is stored on save, and with nothing saved the
 * workdays read Monday to Friday.
 */
package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.AlarmRemindDao;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A clock-in reminder ten minutes early is saved with the attendance settings and, on save, among the user's reminders on the phone.
 * Before any save the workdays are Monday to Friday.
 */
public class AlarmRemindFragTest extends AppTestCase {

    @Test
    public void reminderIsSaved() throws Exception {
        logInAsOwner();
        SimpleBackActivity remind = open(SimpleBackPage.ALARMREMIND, null);
        click(remind, R.id.tv_sign_in_time);
        Work.pick("提前10分钟");
        waitUntil("the setting saved", () -> {
            try {
                // The backend holds the lead time in seconds: 10 minutes is 10 × 60 = 600.
                return backendData().toString().contains("\"sign_in_minutes\":\"600\"");
            } catch (Exception e) {
                return false;
            }
        });
        click(remind, R.id.titlebar_rigth_text);
        assertEquals("保存成功", lastToast());
        assertEquals(10, AlarmRemindDao.getInstance().getList(app()).get(0).getSigninType());
    }

    @Test
    public void loadedSettingIsSavedOnThePhone() throws Exception {
        logInAsOwner();
        // 900 seconds is 15 minutes, which the label below is expected to show as 提前15分钟提醒.
        backendPost("Api/System/saveAttendanceSetting", "token", UserCache.getInstance(app()).getToken(),
                "item_key", "sign_in_minutes", "item_value", "900");
        SimpleBackActivity remind = open(SimpleBackPage.ALARMREMIND, null);
        TextView signIn = remind.findViewById(R.id.tv_sign_in_time);
        waitUntil("the loaded setting", () -> "提前15分钟提醒".equals(signIn.getText().toString()));
        click(remind, R.id.titlebar_rigth_text);
        // The phone's stored reminder takes its type from the loaded setting, even though nothing
        // was picked on the page.
        assertEquals(15, AlarmRemindDao.getInstance().getList(app()).get(0).getSigninType());
    }

    @Test
    public void workdaysBeforeFirstSave() throws Exception {
        logInAsOwner();
        TextView days = open(SimpleBackPage.ALARMREMIND, null).findViewById(R.id.tv_work_day);
        waitUntil("Monday to Friday", () -> "周一,周二,周三,周四,周五".equals(days.getText().toString()));
    }
}
