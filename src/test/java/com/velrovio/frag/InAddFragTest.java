/*
 * Tests the new-stock-in form and shares its steps with other stock form tests through the static
 * addWare, scanWare, lines and confirm. A form is filled by tapping each field and picking a row
 * in the picker it starts. Wares are then added through the goods picker or a barcode scan, each
 * of which opens a line editor. Submits go through the confirm dialog, and results are read back
 * from the backend's instorage rows. The edit tests instead create a stock-in with backendPost and
 * open its detail page to edit it.
 */
package com.velrovio.frag;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.ui.BaseProductEditActivity;
import com.velrovio.ui.BaseProductSelectActivity;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.closed;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new stock-in: warehouse, purchase type and supplier from their pickers, a ware counted through the goods picker (scanned again, it stays one line); a lone decimal point in the discount counts as 0; a line whose ware was deleted meanwhile closes its editor; an edit keeps the handler and the date. */
public class InAddFragTest extends Finance {

    /** Adds `quantity` small units of the ware to a stock form through the goods picker its add icon opens. */
    static void addWare(SimpleBackActivity form, String wareName, String quantity) throws Exception {
        // Delegates with the small-pack quantity field.
        addWare(form, wareName, R.id.small_pack_edit_num, quantity);
    }

    /** The same, typing the quantity into the line editor's field `field` once the ware is shown. */
    static void addWare(SimpleBackActivity form, String wareName, int field, String quantity) throws Exception {
        // Each screen is built from the intent the previous one started, so the order is fixed:
        // picker, editor, editor closed, picker submitted, picker closed.
        click(form, R.id.iv_sell_out_commodity);
        BaseProductSelectActivity select = screen(parceled(nextStarted(form)));
        type(select, R.id.et_keyword, wareName);
        pickRow(select.findViewById(R.id.lv), wareName);
        BaseProductEditActivity edit = screen(parceled(nextStarted(select)));
        EditText num = edit.findViewById(field);
        // The editor loads the ware before it is usable, so both the field being shown and the
        // info view naming the ware are awaited before typing.
        waitUntil("the goods info", () -> num.isShown() && OrderManagerFragTest.shows(edit.findViewById(R.id.aInfoView), wareName));
        num.setText(quantity);
        click(edit, R.id.tv_total_submit);
        closed(edit);
        // The picker is submitted only once the editor has closed, and must then close itself,
        // returning to the form.
        click(select, R.id.btn_submit);
        closed(select);
    }

    /** Scans the barcode on a stock form (its warehouse picked) and adds `quantity` small units in the line editor that opens. */
    static void scanWare(SimpleBackActivity form, String barcode, String quantity) throws Exception {
        // The scan icon needs the camera permission, so it is granted before the tap.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(form, R.id.iv_sell_out_scan);
        // The scanner activity is started with the barcode already in its scan_result extra, so no
        // camera is used; the form then starts the line editor for that barcode.
        start(nextStarted(form).putExtra("scan_result", barcode));
        BaseProductEditActivity edit = screen(parceled(nextStarted(form)));
        EditText num = edit.findViewById(R.id.small_pack_edit_num);
        // Unlike addWare, only the quantity field being shown is awaited here.
        waitUntil("the scanned ware", num::isShown);
        num.setText(quantity);
        click(edit, R.id.tv_total_submit);
        closed(edit);
    }

    /** The goods lines on a stock form. */
    static int lines(SimpleBackActivity form) {
        ListView lv = form.findViewById(R.id.lv);
        // getCount includes footer views, so they are subtracted to count goods lines only; with
        // one footer and one line, getCount gives 2 and this returns 1.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    /** Confirms the form's submit dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newStockIn() throws Exception {
        logInAsOwner();
        Goods g = goods("入库", 0);
        String supplier = "供应商" + System.currentTimeMillis();
        int supplierId = newSupplier(supplier);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYINHOURSEAdd, b);
        click(add, R.id.tv_ware);
        // Each picker is started from the intent the form launched; the warehouse and supplier
        // pickers list in mListview, the type picker in lv.
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        click(add, R.id.tv_type);
        pick(start(nextStarted(add)), R.id.lv, "采购入库");
        click(add, R.id.tv_shop);
        pick(start(nextStarted(add)), R.id.mListview, supplier);
        // Six small units are added; the saved line's store_nums is later expected to be 6.
        addWare(add, g.wareName, "6");
        assertTrue(shows(add.findViewById(R.id.lv), g.wareName));

        click(add, R.id.btn_business_submit);
        confirm();
        waitUntil("the form closed", add::isFinishing);
        // The row is found by the fresh supplier's id, which is unique to this run.
        JSONObject r = waitForRow("instorage", "suppliers_id", supplierId + "");
        assertEquals(g.warehouse + "", r.getString("warehouse_id"));
        // The type picked above must be saved as type_id 1.
        assertEquals("1", r.getString("type_id"));
        // Only one line was added, so the first orders entry is that line.
        JSONObject line = r.getJSONArray("orders").getJSONObject(0);
        assertEquals(g.ware + "", line.getString("ware_id"));
        assertEquals(6, line.getDouble("store_nums"), 0);
    }

    /** A new stock-in form for the ware's warehouse, with 6 of the ware on it. */
    private SimpleBackActivity formWithALine(Goods g) throws Exception {
        // Builds the form as newStockIn does, but picks only the warehouse that addWare and
        // scanWare need, leaving type and supplier unset.
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYINHOURSEAdd, b);
        click(add, R.id.tv_ware);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        addWare(add, g.wareName, "6");
        return add;
    }

    @Test
    public void scanAWareAlreadyOnTheForm() throws Exception {
        logInAsOwner();
        Goods g = goods("扫码入库", 0);
        SimpleBackActivity add = formWithALine(g);
        // Scanning the same ware with 2 more must not add a second line, so the count stays 1.
        scanWare(add, g.barcode, "2");
        assertEquals(1, lines(add));
    }

    @Test
    public void editALineWhoseWareWasDeleted() throws Exception {
        logInAsOwner();
        Goods g = goods("删后入库", 0);
        SimpleBackActivity add = formWithALine(g);
        // The ware is deleted on the backend after it is on the form, so the form holds a line for
        // a ware that no longer exists.
        backendPost("Api/Util/wareDel", "token", token(), "ware_id", g.ware + "");
        ListView lv = add.findViewById(R.id.lv);
        // The row view is built from the adapter and its edit icon clicked directly.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_update).performClick();
        BaseProductEditActivity edit = screen(parceled(nextStarted(add)));
        // The editor ends by itself, while the form keeps its one line.
        waitUntil("the line editor closed", edit::isFinishing);
        assertEquals(1, lines(add));
    }

    @Test
    public void aLoneDecimalPointInTheDiscount() throws Exception {
        logInAsOwner();
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYINHOURSEAdd, b);
        click(add, R.id.tv_type);
        pick(start(nextStarted(add)), R.id.lv, "采购入库");
        // The discount is only a decimal point, yet the total must render as 0.00, so the point
        // counts as zero.
        type(add, R.id.et_cheap_amount, ".");
        assertEquals("￥0.00", ((TextView) add.findViewById(R.id.tv_bottom_price_total)).getText().toString());
    }

    @Test
    public void editFromTheDetail() throws Exception {
        logInAsOwner();
        Goods g = Stock.goods("改入库");
        // The phone is 137 followed by nanoTime's last eight digits, zero-padded, so each run gets
        // a fresh employee; for example, nanoTime 1234567890123 gives 13767890123.
        String handler = backendPost("Api/Employee/employeeSave1", "token", token(), "phone", String.format("137%08d", System.nanoTime() % 100000000L),
                "password", "pass11", "nick_name", "吴十", "role_ids", "1003").getString("data_id");
        // The stock-in is created directly on the backend with this employee as handler, so the
        // edit must carry a handler it never set itself.
        int id = backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "2", "orders", Stock.line(g, 3), "bizdt", Stock.DAY, "biz_user_id", handler).getInt("data_id");
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.COMMODITYINHOURSEDET, id);
        // The detail shows the handler's nick name before any edit takes place.
        assertEquals("吴十", ((TextView) det.findViewById(R.id.tv_user)).getText().toString());
        click(det, R.id.titlebar_img_menu);
        // The edit entry sits in the title-bar menu's popup.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        assertEquals(g.warehouseName, ((TextView) edit.findViewById(R.id.tv_ware)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(edit.findViewById(R.id.lv), g.wareName));
        type(edit, R.id.et_remark, "改过了");
        click(edit, R.id.btn_business_submit);
        confirm();
        waitUntil("the form closed", edit::isFinishing);
        // The edited row is found by its new remark; its id must equal the original, so the edit
        // updated the stock-in in place.
        JSONObject r = waitForRow("instorage", "remark", "改过了");
        assertEquals(id + "", r.getString("id"));
        assertEquals(handler, r.getString("biz_user_id"));
        JSONObject line = r.getJSONArray("orders").getJSONObject(0);
        // The line's quantity stays 3, since only the remark was changed.
        assertEquals(3, line.getDouble("store_nums"), 0);
    }

    @Test
    public void editKeepsTheDate() throws Exception {
        logInAsOwner();
        Goods g = Stock.goods("改日期入库");
        int id = backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "2", "orders", Stock.line(g, 3), "bizdt", "2020-03-05", "biz_user_id", UserCache.getInstance(app()).getUserId()).getInt("data_id");
        // The date is read back from the stored row, so the comparison uses the form the backend
        // stored rather than the string that was sent.
        String day = row("instorage", "id", id + "").getString("bizdt");
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.COMMODITYINHOURSEDET, id);
        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        // The form is submitted untouched, and the stored date must then match the one read
        // before.
        click(edit, R.id.btn_business_submit);
        confirm();
        waitUntil("the form closed", edit::isFinishing);
        assertEquals(day, row("instorage", "id", id + "").getString("bizdt"));
    }
}
