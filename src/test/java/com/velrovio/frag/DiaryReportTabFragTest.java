/*
 * As the owner with one new colleague, posts a log of type 2 and checks the diary analysis page.
 * It reads the first page's counts of who handed in, then the second page's per-person tallies.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.page;
import static com.velrovio.frag.ReportFragTest.waitShows;

/** Diary analysis: who handed in a log today, and each one's day/week/month logs this month. */
public class DiaryReportTabFragTest extends AppTestCase {

    @Test
    public void handedInAndMonthCounts() throws Exception {
        logInAsOwner();
        String staff = "吴十" + System.nanoTime() % 10000;
        AlarmAnalyzeFragTest.colleague(staff);
        backendPost("Api/Util/logAdd", "token", token(), "type", "2", "content", "本周拜访十家");
        SimpleBackActivity diary = open(SimpleBackPage.DIARYREPORTDET, null);
        waitShows(diary, "已提交1人，未提交1人", "管理员 | 已提交", staff + " | 未提交");
        // On the second page the single type 2 log shows as the 1 in the middle of the owner's
        // three counts.
        page(diary, 1);
        waitShows(diary, "管理员 | 0 | 1 | 0");
    }
}
