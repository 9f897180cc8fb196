/*
 * Seeds two stock-takes through stockTake. It opens the first one's detail, checks its warehouse,
 * its date and its goods, and approves it. It then opens the second one's detail, deletes it from
 * the menu, and expects the detail to close and the row to be gone.
 */
package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stock-take's detail: number, warehouse, date and goods; approved by its button; another deleted from the menu. */
public class PandianDetailFragTest extends Stock {

    @Test
    public void approveAndDelete() throws Exception {
        logInAsOwner();
        Goods g = goods("盘点详情"), other = goods("删盘点");
        // Two separate goods and takes are used, so approving one does not affect deleting the
        // other.
        int id = stockTake(g, 0, 4), otherId = stockTake(other, 0, 1);
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.INVENSTOCKDET, id);
        assertEquals(g.warehouseName, ((TextView) det.findViewById(R.id.tv_ware)).getText().toString());
        // The date shown must be DAY, the default date the seeding helper is expected to use.
        assertEquals(DAY, ((TextView) det.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(det.findViewById(R.id.lv), g.wareName));
        click(det, R.id.ll_function);
        InAddFragTest.confirm();
        // Approval is confirmed by polling the icbill row's status until it reads "1".
        waitUntil("approved", () -> "1".equals(InDetailFragTest.status("icbill", id)));

        SimpleBackActivity del = InDetailFragTest.detail(SimpleBackPage.INVENSTOCKDET, otherId);
        click(del, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_del).performClick();
        InAddFragTest.confirm();
        // Deleting closes the detail; the stored row must then no longer exist.
        waitUntil("deleted", del::isFinishing);
        assertNull(row("icbill", "id", otherId + ""));
    }
}
