/*
 * Covers the stock-take form end to end. A new take counts a ware above its book stock, and the
 * stored line must carry both the book count and the difference. A take seeded through the backend
 * is then edited through its detail menu, and its date must survive the edit. The remark typed
 * during the edit is used to find the saved row.
 */
package com.velrovio.frag;

import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A new stock-take: warehouse from the picker, a ware counted above its book stock, the difference sent; an edit keeps the date. */
public class PandianAddFragTest extends Stock {

    @Test
    public void newStockTake() throws Exception {
        logInAsOwner();
        Goods g = goods("盘点");
        stockIn(g, 5);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.INVENSTOCKADD, b);
        click(add, R.id.tv_ware);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        // Counting 7 against a book stock of 5 entered by stockIn; this overload fills the count
        // in the pandian_edit_num field.
        InAddFragTest.addWare(add, g.wareName, R.id.pandian_edit_num, "7");
        click(add, R.id.tv_receipt_add_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", add::isFinishing);
        JSONObject line = waitForRow("icbill", "warehouse_id", g.warehouse + "").getJSONArray("orders").getJSONObject(0);
        // The stored line keeps the book count, 5, and the difference, 7 minus 5 = 2.
        assertEquals(5, line.getDouble("before_ware_count"), 0);
        assertEquals(2, line.getDouble("diff_count"), 0);
    }

    @Test
    public void editKeepsTheDate() throws Exception {
        logInAsOwner();
        Goods g = goods("改盘点");
        // Seeds a take dated 2024-03-05 with one line counted at 4 against a book count of 0, so
        // the difference is 4.
        backendPost("Api/Inventory/saveIcBill", "token", token(), "warehouse_id", g.warehouse + "", "bizdt", "2024-03-05",
                "biz_user_id", UserCache.getInstance(app()).getUserId(), "order_id", "0", "remark", "", "orders", "[{\"ware_id\":" + g.ware
                        + ",\"spec_id\":" + g.spec + ",\"ware_count\":4,\"before_ware_count\":0,\"diff_count\":4}]");
        // This stored row supplies both the id to open and the date to compare.
        JSONObject r = row("icbill", "warehouse_id", g.warehouse + "");
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.INVENSTOCKDET, r.getInt("id"));
        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        // The remark changes only so the edited row can be found by it afterwards.
        type(edit, R.id.et_stock_add_remark, "改过了");
        click(edit, R.id.tv_receipt_add_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", edit::isFinishing);
        // The date stored after the edit must equal the date stored before it.
        assertEquals(r.getString("bizdt"), row("icbill", "remark", "改过了").getString("bizdt"));
    }
}
