package com.velrovio.frag;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.OrderManagerFragTest.token;

/** The report home sums the month's orders, visits and new customers that the company's people made. */
public class ReportFragTest extends AppTestCase {

    /** All the texts the screen shows (list rows as their adapters bind them), in view order, joined by " | ". */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), sb);
        } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Waits until the screen shows each of the texts. */
    public static void waitShows(Activity a, String... wanted) {
        try {
            waitUntil(String.join(", ", wanted), () -> {
                String all = texts(a);
                for (String w : wanted) if (!all.contains(w)) return false;
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in: " + texts(a));
        }
    }

    /** Turns the screen's pager to page `i`, as a tap on its tab does. */
    public static void page(Activity a, int i) {
        find(a.getWindow().getDecorView(), ViewPager.class).setCurrentItem(i);
        ShadowLooper.idleMainLooper();
    }

    /** An order taken earlier and approved, as the reports count only approved orders; returns its id. */
    public static int approvedOrder(OrderManagerFragTest.Goods g, int quantity) throws Exception {
        int id = newOrder(g, quantity);
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + id, "status", "1");
        return id;
    }

    @Test
    public void sumsTheMonth() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = goods("报表", 50);
        approvedOrder(g, 3);
        approvedOrder(g, 1);
        newOrder(g, 7);
        backendPost("Api/Visit/signin", "token", token(), "customer_id", "" + g.customer, "address", "西湖路1号");
        SimpleBackActivity report = open(SimpleBackPage.REPORT, null);
        waitShows(report, "订单数量：2笔", "净销售额：20.00元", "今日拜访次数：1次", "今日出访人数：1人", "今日新增客户：1个", "总客户数：1个",
                "20.00 | 销售总额", "0.00 | 退货总额", "| 毛利 | 20");
    }

    @Test
    public void diaryCardTurnsToYesterday() throws Exception {
        logInAsOwner();
        backendPost("Api/Util/webPublish", "token", token(), "type", "1", "content", "今日拜访小结", "plan_content", "", "receive_type", "3", "pic", "");
        SimpleBackActivity report = open(SimpleBackPage.REPORT, null);
        waitShows(report, "已交：1", "未交：0");
        click(report, R.id.toggle_StartOnBoot);
        waitShows(report, "已交：0", "未交：1");
    }
}
