/*
 * Exercises the stock query screen against the backend in three ways. A name is typed and sent
 * with the keyboard's search action, the 缺货 switch is set in the right-hand drawer and applied
 * with its title-bar button, and a barcode is entered on the scanner screen. Each test first
 * creates goods with a known stock. It then waits for the count line to report how many wares
 * match and checks which names and stock lines the list shows.
 */
package com.velrovio.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock query: a ware searched by name shows its total stock and the stock per warehouse; the 缺货 switch keeps the goods out of stock; a scanned barcode finds its ware. */
public class InventoryHomeAtyTest extends AppTestCase {

    @Test
    public void searchByName() throws Exception {
        logInAsOwner();
        Goods g = goods("库存查询", 8);
        InventoryHomeAty home = start(new Intent(app(), InventoryHomeAty.class));
        EditText search = home.findViewById(R.id.et_inventory_home_search);
        search.setText(g.wareName);
        // The search is sent through the keyboard's search action, as a person would send it from
        // the soft keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView count = home.findViewById(R.id.tv_inventory_home_count);
        // Only the end of the count line is matched, so its leading text can change without
        // breaking the wait.
        waitUntil("the search", () -> count.getText().toString().endsWith("共有1种商品"));
        assertTrue(shows(home.findViewById(R.id.mListview), g.wareName));
        assertTrue(shows(home.findViewById(R.id.mListview), "库存总量：8"));
        // The ware was made with a stock of 8, so both the total and its warehouse's line read 8.
        assertTrue(shows(home.findViewById(R.id.mListview), g.warehouseName + "：8"));
    }

    @Test
    public void outOfStockOnly() throws Exception {
        logInAsOwner();
        Goods stocked = goods("缺货筛选有", 3), empty = goods("缺货筛选无", 0);
        InventoryHomeAty home = start(new Intent(app(), InventoryHomeAty.class));
        EditText search = home.findViewById(R.id.et_inventory_home_search);
        search.setText("缺货筛选");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView count = home.findViewById(R.id.tv_inventory_home_count);
        // Both wares share the 缺货筛选 prefix, so the unfiltered search counts 2.
        waitUntil("the search", () -> count.getText().toString().endsWith("共有2种商品"));
        View filter = home.findViewById(R.id.right_frame);
        ((CompoundButton) filter.findViewById(R.id.goods_isempety)).setChecked(true);
        filter.findViewById(R.id.titlebar_rigth_text).performClick();
        // Only the ware made with a stock of 0 should be left once the switch is applied.
        waitUntil("the out-of-stock goods", () -> count.getText().toString().endsWith("共有1种商品"));
        assertTrue(shows(home.findViewById(R.id.mListview), empty.wareName));
        assertFalse(shows(home.findViewById(R.id.mListview), stocked.wareName));
    }

    @Test
    public void scanABarcode() throws Exception {
        logInAsOwner();
        Goods g = goods("扫码库存", 4), other = goods("别的库存", 1);
        InventoryHomeAty home = start(new Intent(app(), InventoryHomeAty.class));
        // The permission is granted before the scan icon is tapped, since scanning uses the
        // camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.iv_inventory_home_scan);
        Activity scan = start(nextStarted(home));
        // The barcode is entered by hand through the scanner screen's text field and button rather
        // than read from the camera.
        find(scan.getWindow().getDecorView(), EditText.class).setText(g.barcode);
        find(scan.getWindow().getDecorView(), Button.class).performClick();
        TextView count = home.findViewById(R.id.tv_inventory_home_count);
        // The result shows on the stock query screen, narrowed to the ware whose barcode was
        // entered, with the other ware left out.
        waitUntil("the scanned ware", () -> count.getText().toString().endsWith("共有1种商品"));
        assertTrue(shows(home.findViewById(R.id.mListview), g.wareName));
        assertFalse(shows(home.findViewById(R.id.mListview), other.wareName));
    }
}
