/*
 * Creates a colleague who signs in three times at a new customer while only the owner clocks in,
 * then opens today's visit statistics. The screen text must show the colleague's row with three
 * visits to new customers and three visits in all. Each tile's label must follow its figure, and
 * the new-customer figure must read 1.
 */
package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.texts;
import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visit statistics for today: employees clocked in, each visitor's visits, to new customers and in all. */
public class VisitAnalyzeFragTest extends AppTestCase {

    @Test
    public void countsTodaysVisits() throws Exception {
        logInAsOwner();
        String staff = "孙八" + System.nanoTime() % 10000;
        String theirs = AlarmAnalyzeFragTest.colleague(staff);
        int customer = backendPost("Api/Customer/customerAdd", "token", token(), "customer_name", "新店" + staff).getInt("data_id");
        // Three sign-ins with the colleague's token at one new customer give the 3 | 3 expected in
        // that colleague's row.
        for (int i = 0; i < 3; i++) backendPost("Api/Visit/signin", "token", theirs, "customer_id", "" + customer);
        backendPost("Api/Work/checkWork", "token", token(), "type", "1", "step", "1", "address", "西湖路1号");  // the owner alone clocked in
        SimpleBackActivity stats = open(SimpleBackPage.VISITANALYZE, null);
        waitShows(stats, staff + " | 3 | 3 | ");
        // The screen's texts are matched as pipe-separated items, so every figure must come
        // directly before its label for the pattern to match.
        assertTrue(texts(stats).matches(".* \\| \\d+ \\| 已考勤总员工数 \\| \\d+ \\| 客户总数量 \\| .*")); // each tile's label under its figure
        assertEquals("1", ((TextView) stats.findViewById(R.id.tv_visit_analyze_add_customer)).getText().toString());
    }
}
