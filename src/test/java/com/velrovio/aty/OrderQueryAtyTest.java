/*
 * Drives two of the order query screen's filters. One is a warehouse picked on a separate list
 * screen, the other an order type picked from a dialog of buttons. Each filter is applied with the
 * title-bar button. The row count is then checked against two orders made beforehand for one ware.
 */
package com.velrovio.aty;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static org.junit.Assert.assertEquals;

/** Order query: the filter drawer narrows the list, with the count and total above it. */
public class OrderQueryAtyTest extends AppTestCase {

    @Test
    public void filterByWarehouse() throws Exception {
        logInAsOwner();
        Goods g = goods("查询", 100);
        newOrder(g, 1);
        newOrder(g, 2);
        OrderQueryAty aty = start(new Intent(app(), OrderQueryAty.class).putExtra("customer_id", 0));
        click(aty, R.id.ll_order_query_order_warehouse);
        SimpleBackActivity warehouses = start(nextStarted(aty));
        // The picked warehouse comes back to the still-open query screen, as the label check below
        // shows.
        pickRow(warehouses.findViewById(R.id.mListview), g.warehouseName);
        assertEquals(g.warehouseName, ((TextView) aty.findViewById(R.id.tv_order_query_order_warehouse)).getText().toString());
        click(aty, R.id.titlebar_rigth_text);
        ListView list = aty.findViewById(R.id.mListview);
        waitUntil("the filtered list", () -> list.getAdapter().getCount() == 2);
        // The two orders hold 1 and 2 units, 3 in all, and together total 15.00.
        assertEquals("共2个订单，总金额￥15.00", ((TextView) aty.findViewById(R.id.query_total)).getText().toString());
    }

    @Test
    public void resetClearsTheOrderType() throws Exception {
        logInAsOwner();
        Goods g = goods("重置", 100);
        newOrder(g, 1);
        newOrder(g, 2);
        // Filtering by the ware's own customer lets the test expect just the two orders made
        // above.
        OrderQueryAty aty = start(new Intent(app(), OrderQueryAty.class).putExtra("customer_id", g.customer));
        ListView list = aty.findViewById(R.id.mListview);
        click(aty, R.id.ll_order_query_order_type);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The dialog's content holds one container whose children are the type buttons, each read
        // as a TextView.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // With 赠 picked, neither of the two orders just made matches, hence the empty list
            // below.
            if ("赠".equals(((TextView) buttons.getChildAt(i)).getText().toString())) buttons.getChildAt(i).performClick();
        }
        click(aty, R.id.titlebar_rigth_text);
        waitUntil("no gift orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        // Reset clears the picked type, so applying again brings back both orders.
        click(aty, R.id.tv_reset);
        click(aty, R.id.titlebar_rigth_text);
        waitUntil("every order again", () -> list.getAdapter().getCount() == 2);
    }
}
