/*
 * Exercises the transfer form, opened as REQUISITIONADD with type 1, in three ways. The first
 * makes a new transfer and checks it in the backend's stored rows. The second scans a ware already
 * on the form, and the third edits a transfer posted straight to the backend. Each warehouse
 * picker is its own activity, taken from the form's next started intent and answered with pick.
 * The goods, stock and warehouses are set up through backend calls before the screen opens, so the
 * pickers have rows to show.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A new transfer: out and in warehouses from the picker, a ware in stock through the goods picker (scanned again, it stays one line); an edit keeps the date. */
public class DiaoboAddFragTest extends Stock {

    @Test
    public void newTransfer() throws Exception {
        logInAsOwner();
        Goods g = goods("调拨");
        // Puts five units in stock so that the three transferred later come out of existing stock.
        stockIn(g, 5);
        String to = "调入仓" + System.nanoTime();
        int toId = newWarehouse(to);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.REQUISITIONADD, b);
        click(add, R.id.tv_out);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        click(add, R.id.tv_in);
        pick(start(nextStarted(add)), R.id.mListview, to);
        InAddFragTest.addWare(add, g.wareName, "3");
        click(add, R.id.tv_receipt_add_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", add::isFinishing);
        // waitForRow polls until the backend holds a transfer from the goods' warehouse. Its in
        // warehouse and the first line's count are then checked against what the form was given.
        JSONObject r = waitForRow("transfer", "from_warehouse_id", g.warehouse + "");
        assertEquals(toId + "", r.getString("to_warehouse_id"));
        assertEquals(3, r.getJSONArray("orders").getJSONObject(0).getDouble("ware_count"), 0);
    }

    @Test
    public void scanAWareAlreadyOnTheForm() throws Exception {
        logInAsOwner();
        Goods g = OrderManagerFragTest.goods("扫码调拨", 5);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.REQUISITIONADD, b);
        click(add, R.id.tv_out);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        InAddFragTest.addWare(add, g.wareName, "2");
        // Scanning the barcode of the ware already added with two must not add a second line.
        // lines counts the form's rows, so it must still be one.
        InAddFragTest.scanWare(add, g.barcode, "1");
        assertEquals(1, InAddFragTest.lines(add));
    }

    @Test
    public void editKeepsTheDate() throws Exception {
        logInAsOwner();
        Goods g = goods("改调拨");
        stockIn(g, 5);
        // The transfer is saved straight through the backend with a fixed bizdt, so the final
        // check can tell whether the edit kept that date. line builds a line keyed store_nums, and
        // the replace renames that key to ware_count, the key newTransfer reads from stored
        // transfer lines.
        backendPost("Api/Inventory/saveInvTransferBill", "token", token(), "from_warehouse_id", g.warehouse + "",
                "to_warehouse_id", newWarehouse("调入仓" + System.nanoTime()) + "", "order_id", "0", "bizdt", "2024-03-05",
                "biz_user_id", UserCache.getInstance(app()).getUserId(), "orders", line(g, 2).replace("store_nums", "ware_count"),
                "remark", "", "balance_money", "0");
        JSONObject r = row("transfer", "from_warehouse_id", g.warehouse + "");
        Bundle b = new Bundle();
        b.putInt("mOrderId", r.getInt("id"));
        SimpleBackActivity det = open(SimpleBackPage.REQUISITIONDET, b);
        waitUntil("the detail", () -> ((TextView) det.findViewById(R.id.tv_sno)).getText().length() > 0);
        click(det, R.id.titlebar_img_menu);
        // The edit entry sits in the popup the menu opens, so it is clicked on the latest popup
        // window.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        // parceled copies the intent's extras through a parcel, so the edit page gets them as a
        // started activity would on a device, not as shared objects.
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        type(edit, R.id.et_stock_add_remark, "改过了");
        click(edit, R.id.tv_receipt_add_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", edit::isFinishing);
        // The edited transfer is found by its new remark and must carry the bizdt stored before
        // the edit.
        assertEquals(r.getString("bizdt"), row("transfer", "remark", "改过了").getString("bizdt"));
    }
}
