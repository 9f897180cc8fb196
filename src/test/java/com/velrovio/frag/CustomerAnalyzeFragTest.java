/*
 * Checks the new-customer statistics page. A colleague account made for a fresh staff name adds
 * two customers through the backend. The page must then list 2 new of 2 in total, plus a row for
 * that staff member.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.ReportFragTest.waitShows;

/** New-customer statistics for today: how many, of how many, and who added them. */
public class CustomerAnalyzeFragTest extends AppTestCase {

    @Test
    public void countsTodaysNewCustomers() throws Exception {
        logInAsOwner();
        // The nanoTime remainder keeps the name short but different between runs; for example,
        // 987651234 gives suffix 1234.
        String staff = "周九" + System.nanoTime() % 10000;
        String theirs = AlarmAnalyzeFragTest.colleague(staff);
        for (int i = 0; i < 2; i++) backendPost("Api/Customer/customerAdd", "token", theirs, "customer_name", "客户" + i + staff);
        SimpleBackActivity stats = open(SimpleBackPage.CUSTOMERANALYZE, null);
        waitShows(stats, "2 | 期间新增 | 2 | 客户总数", staff + " | 2 | 2 | ");
    }
}
