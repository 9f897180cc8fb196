package com.velrovio.ui.caodan;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.zing.CaptureActivity;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.idOf;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.closed;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.newOrderForm;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking goods for an order: search, then each pick edited and counted in the total. */
public class ChaodanProductSelectActivityTest extends AppTestCase {

    /** The goods picker of the form, opened by its 销售+赠品 button. */
    public static ChaodanProductSelectActivity picker(ChaodanAddActivity form) throws Exception {
        return picker(form, R.id.chaodan_sale_gift);
    }

    /** The goods picker of the form, opened by one of its kind buttons (sale, exchange, return, cash). */
    public static ChaodanProductSelectActivity picker(ChaodanAddActivity form, int kindButton) throws Exception {
        click(form, kindButton);
        return screen(nextStarted(form));
    }

    /** Searches the picker for the ware and opens its edit screen. */
    public static ChaodanProductEditActivity edit(ChaodanProductSelectActivity select, String wareName) throws Exception {
        type(select, R.id.et_keyword, wareName);
        ListView list = select.findViewById(R.id.lv);
        waitUntil("the search", () -> list.getAdapter().getCount() == 1 && shows(list, wareName));
        tapRow(list, 0);
        return screen(nextStarted(select));
    }

    /** The field of the edit page, once the ware's info has come and its rows show. */
    public static EditText shown(ChaodanProductEditActivity edit, int id) {
        waitUntil("the goods info", () -> edit.findViewById(id) != null && edit.findViewById(id).isShown());
        return edit.findViewById(id);
    }

    /** Adds `quantity` of the ware (small unit, its price) to the order form through the picker. */
    public static void addSale(ChaodanAddActivity form, String wareName, String quantity) throws Exception {
        addLine(form, R.id.chaodan_sale_gift, wareName, quantity);
    }

    /** Adds a line of the kind that the button picks (small unit, its price) to the order form. */
    public static void addLine(ChaodanAddActivity form, int kindButton, String wareName, String quantity) throws Exception {
        addLine(form, kindButton, R.id.small_pack_edit_num, wareName, quantity);
    }

    /** Adds a line of the kind that the button picks, typing the quantity into the edit page's field `numField`. */
    public static void addLine(ChaodanAddActivity form, int kindButton, int numField, String wareName, String quantity) throws Exception {
        ChaodanProductSelectActivity select = picker(form, kindButton);
        ChaodanProductEditActivity edit = edit(select, wareName);
        shown(edit, numField).setText(quantity);
        click(edit, R.id.tv_total_submit);
        closed(edit);
        click(select, R.id.btn_submit);
        closed(select);
    }

    @Test
    public void searchAndPick() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("选品", 100);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        ChaodanProductSelectActivity select = picker(form);
        ChaodanProductEditActivity edit = edit(select, g.wareName);
        shown(edit, R.id.small_pack_edit_num).setText("4");
        click(edit, R.id.tv_total_submit);
        closed(edit);
        assertEquals("¥ 20.00", ((TextView) select.findViewById(R.id.tv_total_price)).getText().toString());
        click(select, R.id.btn_submit);
        closed(select);
        assertTrue(shows(form.findViewById(R.id.lv), g.wareName));
        assertEquals("20.00", ((TextView) form.findViewById(R.id.tv_bottom_price_total)).getText().toString());
    }

    @Test
    public void scanABarcode() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("扫码", 100);
        ChaodanProductSelectActivity select = picker(newOrderForm(main, g, null));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(select, R.id.iv_scan_result);
        CaptureActivity scan = screen(nextStarted(select));
        find(scan.getWindow().getDecorView(), EditText.class).setText(g.barcode);
        find(scan.getWindow().getDecorView(), Button.class).performClick();
        closed(scan);
        ListView list = select.findViewById(R.id.lv);
        waitUntil("the scanned ware", () -> g.wareName.equals(((EditText) select.findViewById(R.id.et_keyword)).getText().toString())
                && list.getAdapter().getCount() == 1 && shows(list, g.wareName));
    }

    @Test
    public void filterByBrand() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("品牌", 100);
        String brand = "牌子" + System.currentTimeMillis();
        backendPost("Api/Ware/saveWareBrand", "token", token(), "name", brand);
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + g.ware, "brand_id", "" + idOf("brand", "name", brand));
        ChaodanProductSelectActivity select = picker(newOrderForm(main, g, null));
        click(select, R.id.layout_brand);
        pickRow(select.findViewById(R.id.layout_container_brand).findViewById(R.id.lv), brand);
        assertEquals(brand, ((TextView) select.findViewById(R.id.tv_brand)).getText().toString());
        ListView list = select.findViewById(R.id.lv);
        waitUntil("the brand's goods", () -> list.getAdapter().getCount() == 1 && shows(list, g.wareName));
    }
}

