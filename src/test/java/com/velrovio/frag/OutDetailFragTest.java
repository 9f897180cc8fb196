/*
 * Seeds a stock-in and a stock-out, opens the stock-out's detail, and checks its header fields and
 * goods against the stored row. It then approves it with the function button and, from a freshly
 * opened detail, voids it through the menu. Each step waits for the stored status to change.
 */
package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stock-out's detail: its number, warehouse and goods; approved by its button, then voided from the menu. */
public class OutDetailFragTest extends Stock {

    @Test
    public void showAndApprove() throws Exception {
        logInAsOwner();
        Goods g = goods("出库详情");
        stockIn(g, 5);
        int id = stockOut(g, 2);
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.COMMODITYINOUTDET, id);
        // The number shown must be the row's ref field.
        assertEquals(row("outstorage", "id", id + "").getString("ref"), ((TextView) det.findViewById(R.id.tv_sno)).getText().toString());
        assertEquals(g.warehouseName, ((TextView) det.findViewById(R.id.tv_ware)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(det.findViewById(R.id.lv), g.wareName));

        // The bottom function button approves; its confirmation is accepted and the stored status
        // is polled until it becomes "1".
        click(det, R.id.ll_function);
        InAddFragTest.confirm();
        waitUntil("approved", () -> "1".equals(InDetailFragTest.status("outstorage", id)));

        // A new detail instance is opened so the menu reflects the approved state.
        SimpleBackActivity again = InDetailFragTest.detail(SimpleBackPage.COMMODITYINOUTDET, id);
        click(again, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_del).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The void confirmation's text is checked before it is accepted; the status must then
        // become "2".
        assertEquals("确定作废该出库单？", question.getText().toString());
        InAddFragTest.confirm();
        waitUntil("voided", () -> "2".equals(InDetailFragTest.status("outstorage", id)));
    }
}
