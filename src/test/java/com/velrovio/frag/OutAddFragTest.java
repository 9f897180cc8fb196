/*
 * Drives the stock-out form from start to finish and checks what the backend stores, using data
 * seeded through the backend helpers first. The form helper fills in the warehouse, the type and a
 * ware, then submits and confirms. The tests use it for a normal stock-out and for one that
 * exceeds stock. The edit tests seed a stock-out directly through the backend, open it from its
 * detail page's menu, submit it unchanged, and compare the stored row before and after. The scan
 * test checks that scanning a ware already on the form does not add a second line.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.pop.OrderErrorPopup;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new stock-out of goods in stock (a ware scanned again stays one line); one of more than is in stock is refused with the stock shown; an edit keeps the lot and the date. */
public class OutAddFragTest extends Stock {

    /** The stock-out form with its warehouse and type picked and `quantity` of the ware added. */
    static SimpleBackActivity form(Goods g, String quantity) throws Exception {
        // The "type" value of 1 is passed to the add page in its argument bundle; the
        // new-stock-out test later expects the stored row's type_id to be "1".
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYINOUTAdd, b);
        click(add, R.id.tv_ware);
        // Tapping the warehouse field launches a picker activity; nextStarted takes its intent,
        // start runs it, and pick chooses the row by the warehouse's name.
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        click(add, R.id.tv_type);
        // The type picker is a separate list (R.id.lv) where the entry labelled 领用出库 is chosen.
        pick(start(nextStarted(add)), R.id.lv, "领用出库");
        InAddFragTest.addWare(add, g.wareName, quantity);
        // Submitting shows a confirmation that confirm accepts; callers that expect success still
        // wait for the form to finish.
        click(add, R.id.btn_business_submit);
        InAddFragTest.confirm();
        return add;
    }

    @Test
    public void newStockOut() throws Exception {
        logInAsOwner();
        Goods g = goods("出库");
        stockIn(g, 5);
        SimpleBackActivity add = form(g, "2");
        // Saving is asynchronous, so the test waits for the form to close before it looks for the
        // stored row.
        waitUntil("the form closed", add::isFinishing);
        // The row is found by warehouse id; each goods helper call supplies the warehouse used
        // here.
        JSONObject r = waitForRow("outstorage", "warehouse_id", g.warehouse + "");
        assertEquals("1", r.getString("type_id"));
        // The first order line must carry the quantity typed on the form, 2, compared with a
        // tolerance of zero.
        assertEquals(2, r.getJSONArray("orders").getJSONObject(0).getDouble("store_nums"), 0);
    }

    @Test
    public void scanAWareAlreadyOnTheForm() throws Exception {
        logInAsOwner();
        // The goods come from the order tests' helper, which supplies the barcode used by the scan
        // below.
        Goods g = OrderManagerFragTest.goods("扫码出库", 5);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYINOUTAdd, b);
        click(add, R.id.tv_ware);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        InAddFragTest.addWare(add, g.wareName, "2");
        // The same ware is added by name with 2, then scanned with 1; the form must merge these
        // into one line.
        InAddFragTest.scanWare(add, g.barcode, "1");
        assertEquals(1, InAddFragTest.lines(add));
    }

    @Test
    public void editKeepsTheLot() throws Exception {
        logInAsOwner();
        Goods g = goods("批号出库");
        // Turns on lot tracking for the ware before any stock with a lot is saved.
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", g.ware + "", "lot", "1");
        // The inbound line is the usual line JSON with lot_id 0 and lot_name L1 spliced in before
        // its closing "}]".
        String line = line(g, 5).replace("}]", ",\"lot_id\":0,\"lot_name\":\"L1\"}]");
        // The lot key the stock-out refers to is the new stock-in's data_id followed by "-L1".
        String lot = backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "2", "orders", line, "bizdt", DAY).getInt("data_id") + "-L1";
        // The stock-out takes 2 from that lot, with empty start and end times, and its id is kept
        // to open the detail.
        int id = backendPost("Api/Inventory/saveOutStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "1", "orders", line(g, 2).replace("}]", ",\"lot_id\":\"" + lot + "\",\"lot_name\":\"L1\",\"start_time\":\"\",\"end_time\":\"\"}]"), "bizdt", DAY,
                "biz_user_id", UserCache.getInstance(app()).getUserId()).getInt("data_id");
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.COMMODITYINOUTDET, id);
        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        click(edit, R.id.btn_business_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", edit::isFinishing);
        // After an unchanged edit the line must still refer to the same lot key.
        assertEquals(lot, row("outstorage", "id", id + "").getJSONArray("orders").getJSONObject(0).getString("lot_id"));
    }

    @Test
    public void editKeepsTheDate() throws Exception {
        logInAsOwner();
        Goods g = goods("改日期出库");
        stockIn(g, 5);
        // The stock-out is saved with an explicit date, 2020-03-05, that differs from the default
        // day.
        int id = backendPost("Api/Inventory/saveOutStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "1", "orders", line(g, 2), "bizdt", "2020-03-05", "biz_user_id", UserCache.getInstance(app()).getUserId()).getInt("data_id");
        // The test compares with the stored date rather than the literal it sent, so the check
        // does not depend on how the backend formats dates.
        String day = row("outstorage", "id", id + "").getString("bizdt");
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.COMMODITYINOUTDET, id);
        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        click(edit, R.id.btn_business_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", edit::isFinishing);
        assertEquals(day, row("outstorage", "id", id + "").getString("bizdt"));
    }

    @Test
    public void moreThanInStock() throws Exception {
        logInAsOwner();
        Goods g = goods("缺货出库");
        stockIn(g, 5);
        // With 5 in stock, asking for 9 must be refused.
        SimpleBackActivity add = form(g, "9");
        // A one-element array lets the lambda below store the popup it finds.
        OrderErrorPopup[] popup = new OrderErrorPopup[1];
        // The popup is searched for in the current top activity's view tree, because it is not
        // attached to the form's own window.
        waitUntil("the stock error", () -> (popup[0] = find(LifecycleHelp.INSTANCE.topActivity().getWindow().getDecorView(), OrderErrorPopup.class)) != null);
        View list = popup[0].findViewById(R.id.recyclerView);
        // The list is measured at a fixed width of 1000 and a height of at most 1000, then laid
        // out, so its rows exist before their text is checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        assertTrue(OrderManagerFragTest.shows(list, g.wareName));
        // The refusal must show the available stock of 5 in the label 可用库存.
        assertTrue(OrderManagerFragTest.shows(list, "可用库存:5"));
        // The form stays open and no stock-out row exists for the warehouse.
        assertFalse(add.isFinishing());
        assertEquals(null, row("outstorage", "warehouse_id", g.warehouse + ""));
    }
}
