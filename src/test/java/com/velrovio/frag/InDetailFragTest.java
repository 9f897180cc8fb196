/*
 * Opens a stock-in's detail page and checks it against the backend. It then approves the stock-in
 * with the function button and voids it from the menu, waiting for the row's status to become 1
 * and then 2. detail and status are static so the stock-in tests can open details and read states
 * too.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stock-in's detail: its number, warehouse, date and goods; approved by its button, then voided from the menu. */
public class InDetailFragTest extends Stock {

    static SimpleBackActivity detail(SimpleBackPage page, int id) {
        Bundle b = new Bundle();
        b.putString("mOrderId", id + "");
        SimpleBackActivity det = open(page, b);
        // A non-empty order number marks the detail as loaded; callers read the other fields only
        // after this returns.
        waitUntil("the detail", () -> ((TextView) det.findViewById(R.id.tv_sno)).getText().length() > 0);
        return det;
    }

    @Test
    public void approveThenVoid() throws Exception {
        logInAsOwner();
        Goods g = goods("入库详情");
        int id = stockIn(g, 3);
        SimpleBackActivity det = detail(SimpleBackPage.COMMODITYINHOURSEDET, id);
        // The shown number must be the row's ref field.
        assertEquals(row("instorage", "id", id + "").getString("ref"), ((TextView) det.findViewById(R.id.tv_sno)).getText().toString());
        assertEquals(g.warehouseName, ((TextView) det.findViewById(R.id.tv_ware)).getText().toString());
        assertEquals(DAY, ((TextView) det.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(det.findViewById(R.id.lv), g.wareName));

        click(det, R.id.ll_function);
        InAddFragTest.confirm();
        waitUntil("approved", () -> "1".equals(status("instorage", id)));

        // The detail is opened again after approval, and the void is done from that new page's
        // menu.
        SimpleBackActivity again = detail(SimpleBackPage.COMMODITYINHOURSEDET, id);
        click(again, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_del).performClick();
        InAddFragTest.confirm();
        waitUntil("voided", () -> "2".equals(status("instorage", id)));
    }

    static String status(String res, int id) {
        // status is polled inside waitUntil lambdas, so failures are not passed on.
        try {
            return row(res, "id", id + "").getString("status");
        } catch (Exception e) {
            // Any failure reading the row gives null, which never equals "1" or "2", so the wait
            // keeps polling instead of failing.
            return null;
        }
    }
}
