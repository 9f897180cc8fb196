package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.waitShows;

/** Visit statistics for today: visits in all and each visitor's visits, to new customers and in all. */
public class VisitAnalyzeFragTest extends AppTestCase {

    @Test
    public void countsTodaysVisits() throws Exception {
        logInAsOwner();
        String staff = "孙八" + System.nanoTime() % 10000;
        String theirs = AlarmAnalyzeFragTest.colleague(staff);
        int customer = backendPost("Api/Customer/customerAdd", "token", token(), "customer_name", "新店" + staff).getInt("data_id");
        for (int i = 0; i < 3; i++) backendPost("Api/Visit/signin", "token", theirs, "customer_id", "" + customer);
        SimpleBackActivity stats = open(SimpleBackPage.VISITANALYZE, null);
        waitShows(stats, staff + " | 3 | 3 | ");
    }
}
