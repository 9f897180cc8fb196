/*
 * Checks the sales report page against orders made through the shared order helpers. Approved
 * orders count towards the figures and a pending one does not. The pager's pages show the month by
 * day, then today by employee, by customer and by goods. A second test taps the day chart and
 * reads the label for today's point.
 */
package com.velrovio.frag;

import android.view.MotionEvent;
import android.view.View;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import java.util.Calendar;

import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.ReportFragTest.approvedOrder;
import static com.velrovio.frag.ReportFragTest.page;
import static com.velrovio.frag.ReportFragTest.waitShows;

/** Sales report: the month's approved orders by day, and today's by employee, customer and goods. */
public class OrderAnalyzeFragTest extends AppTestCase {

    @Test
    public void salesByDayEmployeeCustomerAndGoods() throws Exception {
        logInAsOwner();
        // The goods start with 50 bottles in stock, enough for every order here.
        OrderManagerFragTest.Goods g = goods("销售", 50);
        // approvedOrder makes an order and approves it; 3 and then 1 bottle are sold.
        approvedOrder(g, 3);
        approvedOrder(g, 1);
        // This order is left pending, so its 5 bottles must not appear in any figure.
        newOrder(g, 5);
        SimpleBackActivity sales = open(SimpleBackPage.ORDERANALYZE, null);
        // Only approved orders count: 3 + 1 bottles at ¥5 give 20.0元 over 2 orders.
        waitShows(sales, "20.0元 | 订单金额 | 2笔");
        page(sales, 1);
        // The employee page gives the same total and order count under the owner, shown as 管理员.
        waitShows(sales, "20.0 | 订单金额 | 2 | 订单数", "管理员");
        page(sales, 2);
        waitShows(sales, g.customerName);
        page(sales, 3);
        // The goods page shows the ware with 4 sold, which is the sum of the two approved orders.
        waitShows(sales, g.wareName, "4 | 销售数量");
    }

    @Test
    public void chartPointShowsItsDay() throws Exception {
        logInAsOwner();
        approvedOrder(goods("按日", 50), 2);
        SimpleBackActivity sales = open(SimpleBackPage.ORDERANALYZE, null);
        View chart = sales.findViewById(R.id.chart_order_day);
        waitUntil("the chart", () -> chart.getVisibility() == View.VISIBLE);
        // The chart is shown only after the data arrives, so the tap waits for it to become
        // visible.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));  // a tap on the month's one point, today
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 for the label's month.
        waitShows(sales, (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日 净销售额：");
    }
}
