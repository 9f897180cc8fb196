/*
 * Checks the profit-ranking page after the owner makes one approved order and one unapproved order
 * of the same goods. The first pager page must show income, sales, returns and gross profit with
 * the ware's name. The second page must list the customer, and the third the text 管理员.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.ReportFragTest.approvedOrder;
import static com.velrovio.frag.ReportFragTest.page;
import static com.velrovio.frag.ReportFragTest.waitShows;

/** Gross-profit ranking of today's approved sales: income, and the rows per customer and per employee. */
public class ProfitsReportsFragTest extends AppTestCase {

    @Test
    public void ranksTodaysProfit() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = goods("毛利", 50);
        approvedOrder(g, 4);
        // Left unapproved, so the expected figures come from the approved order of four alone.
        newOrder(g, 6);
        SimpleBackActivity profits = open(SimpleBackPage.PROFITS_REPORTS, null);
        waitShows(profits, "20.00 | 销售收入", "20.00 | 销售总额", "0.00 | 退货总额", "20.00 | 毛利", g.wareName);
        page(profits, 1);
        waitShows(profits, g.customerName);
        page(profits, 2);
        waitShows(profits, "管理员");
    }
}
