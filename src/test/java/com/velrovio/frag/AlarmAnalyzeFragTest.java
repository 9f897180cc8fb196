package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.waitShows;

/** Attendance statistics: who clocked in today (day tab) and each one's days this month (month tab). */
public class AlarmAnalyzeFragTest extends AppTestCase {

    /** A colleague added by the owner; returns the colleague's sign-in token. */
    public static String colleague(String name) throws Exception {
        String phone = String.format("135%08d", System.nanoTime() % 100000000L);
        backendPost("Api/Employee/employeeSave1", "token", token(), "phone", phone, "password", "pass11", "nick_name", name, "role_ids", "1003");
        return backendPost("Api/Account/login", "phone", phone, "pwd", "pass11").getString("token");
    }

    @Test
    public void dayAndMonth() throws Exception {
        logInAsOwner();
        String staff = "钱七" + System.nanoTime() % 10000;
        colleague(staff);
        backendPost("Api/Work/checkWork", "token", token(), "type", "1", "step", "1", "address", "西湖路1号");
        SimpleBackActivity stats = open(SimpleBackPage.ALARMANALYZE, null);
        waitShows(stats, "正常打卡1人", "未打卡1人", staff);
    }
}
