/*
 * Builds today's sales through backend posts and reads them back in the ranking tab and on the
 * user's own achievement page. A colleague created through AlarmAnalyzeFragTest places a five-unit
 * order, which the owner then audits. The owner has one approved order and one order made by
 * newOrder. The expected figures show which of these count as sales and which count only as orders
 * or visits.
 */
package com.velrovio.frag;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.approvedOrder;
import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertEquals;

/** The ranking tab lists today's approved sales by employee; "my achievement" shows the user's figures and ranks. */
public class AchievementListFragTest extends AppTestCase {

    @Test
    public void salesRankingAndMyAchievement() throws Exception {
        MainActivity main = logInAsOwner();
        OrderManagerFragTest.Goods g = goods("业绩", 50);
        String staff = "郑一" + System.nanoTime() % 10000;
        String theirs = AlarmAnalyzeFragTest.colleague(staff);
        // ￥25.0 for five units and ￥10.0 for two both fit one unit price, so the three-unit order
        // from newOrder adds nothing to the owner's sales.
        approvedOrder(g, 2);
        newOrder(g, 3);
        int order = backendPost("Api/Customer/saveOrder2", "token", theirs, "customer_id", "" + g.customer, "warehouse_id", "" + g.warehouse,
                "orders", "[" + OrderManagerFragTest.line(g, 5, 0) + "]", "remark", "").getInt("order_id");
        // Auditing with status 1 approves the colleague's order, so it counts in the ranking.
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + order, "status", "1");
        // This single sign-in visit is the visit count of 1 checked at the end.
        backendPost("Api/Visit/signin", "token", token(), "customer_id", "" + g.customer);
        click(main, R.id.rb_main_two);
        // Expects the colleague to be listed with ￥25.0 and the owner (管理员) with ￥10.0.
        waitShows(main, staff + " |  | ￥25.0 |  | 管理员 |  | ￥10.0");

        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof AchievementListFrag) tab = f.getView();
        tab.findViewById(R.id.titlebar_rigth_text).performClick();
        SimpleBackActivity mine = start(nextStarted(main));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // 10.00 is the owner's approved sales, and the period runs from today to today.
        waitShows(mine, "10.00", "(" + today + "--" + today + ")");
        // Two orders are counted although only one of them is approved.
        assertEquals("2", ((android.widget.TextView) mine.findViewById(R.id.tv_order_value)).getText().toString());
        assertEquals("1", ((android.widget.TextView) mine.findViewById(R.id.tv_visit)).getText().toString());
    }
}
