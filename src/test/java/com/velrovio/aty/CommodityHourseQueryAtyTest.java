/*
 * Tests the stock-in query screen's filter drawer. A shared helper, also used for the stock-out
 * query, waits for two bills and narrows the drawer to this month and to one warehouse chosen in a
 * picker screen. It then confirms and checks that the other warehouse's bill goes while the chosen
 * one stays. The reset test filters by a type the bill doesn't have, resets the drawer and checks
 * that the bill comes back.
 */
package com.velrovio.aty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Stock;

import org.junit.Test;

import static com.velrovio.frag.Finance.pick;
import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static org.junit.Assert.assertTrue;

/** Stock-in query: the warehouse picked in the filter drawer leaves that warehouse's stock-ins only; reset drops the type picked. */
public class CommodityHourseQueryAtyTest extends AppTestCase {

    /** Opens the query screen, picks this month and the warehouse through the drawer's row `row`, and checks the rows left. */
    static void filterByWarehouse(Class<? extends Activity> screen, int row, String mine, String other) {
        Activity query = start(new Intent(app(), screen));
        ListView list = query.findViewById(R.id.mListview);
        // Both bills must be listed first, so the later absence of other comes from the filter and
        // not from a slow load.
        waitUntil("both bills", () -> shows(list, mine) && shows(list, other));
        View drawer = query.findViewById(R.id.content_frame);
        ((RadioButton) drawer.findViewById(R.id.rb_month)).setChecked(true);
        drawer.findViewById(row).performClick();
        // The row click starts the picker by intent, and starting that intent gives the picker
        // activity to choose in.
        SimpleBackActivity picker = start(nextStarted(query));
        pickRow(picker.findViewById(R.id.mListview), mine);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        // Waits for other to go, then checks that mine was kept, so a filter that empties the
        // whole list fails.
        waitUntil("the filtered list", () -> !shows(list, other));
        assertTrue(shows(list, mine));
    }

    @Test
    public void filterByWarehouse() throws Exception {
        logInAsOwner();
        Goods mine = goods("查询入库", 2), other = goods("别的入库", 3);
        filterByWarehouse(CommodityHourseQueryAty.class, R.id.layout_ware, mine.warehouseName, other.warehouseName);
    }

    @Test
    public void resetDropsTheType() throws Exception {
        logInAsOwner();
        Goods g = Stock.goods("重置入库");
        // One stock-in of 2 gives the single bill that the reset test watches.
        Stock.stockIn(g, 2);
        Activity query = start(new Intent(app(), CommodityHourseQueryAty.class));
        ListView list = query.findViewById(R.id.mListview);
        waitUntil("the bill", () -> shows(list, g.warehouseName));
        View drawer = query.findViewById(R.id.content_frame);
        ((RadioButton) drawer.findViewById(R.id.rb_month)).setChecked(true);
        drawer.findViewById(R.id.ll_type).performClick();
        // Picking the purchase type must hide the bill made above, since the wait below expects it
        // gone.
        pick(start(nextStarted(query)), R.id.lv, "采购入库");
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        waitUntil("no purchase stock-in", () -> !shows(list, g.warehouseName));
        // After the reset the month is checked again, so that only the type differs from the first
        // query.
        drawer.findViewById(R.id.tv_reset).performClick();
        ((RadioButton) drawer.findViewById(R.id.rb_month)).setChecked(true);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        // The bill's return shows that the reset dropped the type picked.
        waitUntil("the bill again", () -> shows(list, g.warehouseName));
    }
}
