/*
 * Covers the employee achievement page from two entries. One is a colleague's row in the sales
 * list of the ranking tab; the other is the user's own page opened directly as
 * ACHIVEVMENTEMPLOYEE. The first test seeds one audited five-unit order by a new colleague. The
 * second counts the DialogFragments after one tap on the date label.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertEquals;

/** A colleague's achievement, opened from their row in the sales ranking: their sales, rank and days in the top three. */
public class AchivevmentEmployeeFragTest extends AppTestCase {

    @Test
    public void colleaguesAchievement() throws Exception {
        MainActivity main = logInAsOwner();
        OrderManagerFragTest.Goods g = goods("成就", 50);
        String staff = "王二" + System.nanoTime() % 10000;
        String theirs = AlarmAnalyzeFragTest.colleague(staff);
        int order = backendPost("Api/Customer/saveOrder2", "token", theirs, "customer_id", "" + g.customer, "warehouse_id", "" + g.warehouse,
                "orders", "[" + OrderManagerFragTest.line(g, 5, 0) + "]", "remark", "").getInt("order_id");
        backendPost("Api/Util/auditWareOrder", "token", OrderManagerFragTest.token(), "ware_order_id", "" + order, "status", "1");
        click(main, R.id.rb_main_two);
        ListView[] sales = new ListView[1];
        // Polls the fragments until the view of an AchievementTabFrag shows the colleague's ￥25.0,
        // then keeps that fragment's list.
        waitUntil("the sales ranking", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof AchievementTabFrag && f.getView() != null && shows(f.getView(), "￥25.0")) sales[0] = f.getView().findViewById(R.id.mListview);
            }
            return sales[0] != null;
        });
        // Row 0 is tapped, and the colleague's page is expected to open from it.
        tapRow(sales[0], 0);
        SimpleBackActivity theirPage = start(nextStarted(main));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The colleague's page is expected to show 25.00 beside 1, over a range from today to
        // today.
        waitShows(theirPage, staff + "的成就", "25.00 | 1", "(" + today + "--" + today + ")");
    }

    /** My own achievement, in day mode: a tap on the date opens one date picker. */
    @Test
    public void dayLabelOpensOnePicker() {
        logInAsOwner();
        SimpleBackActivity mine = open(SimpleBackPage.ACHIVEVMENTEMPLOYEE, new Bundle());
        waitShows(mine, "我的成就");
        click(mine, R.id.tv_time);
        // Every DialogFragment is counted, so a second picker stacked on the first would raise the
        // count above one.
        int pickers = 0;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) pickers++;
        }
        assertEquals(1, pickers);
    }
}
