/*
 * Checks that the stock query's print screen lists what the inventory home search found. A
 * uniquely named ware is stocked with 7 units into a new warehouse. Its name is searched on the
 * inventory home screen before the print icon is tapped. The test waits for the print screen's
 * list to hold the single match, and only then reads the printout.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.frag.Finance;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Printing the stock query: the goods that the search found, with their stock. */
public class SaveQueryPrintAtyTest extends Finance {

    @Test
    public void printStock() throws Exception {
        logInAsOwner();
        String name = "库存打印" + System.currentTimeMillis();
        int ware = newWare(name, "2");
        // The warehouse is created inline, and 7 units at price 2 are stocked in. The ware's first
        // spec id comes from its stored row.
        backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", newWarehouse("仓" + name) + "",
                "order_id", "0", "type_id", "2", "orders", "[{\"ware_id\":" + ware + ",\"spec_id\":" + row("ware", "id", ware + "")
                        .getJSONArray("spec_list").getJSONObject(0).getString("spec_id") + ",\"ware_count\":\"7\",\"price\":\"2\"}]");
        InventoryHomeAty home = start(new Intent(app(), InventoryHomeAty.class));
        EditText search = home.findViewById(R.id.et_inventory_home_search);
        search.setText(name);
        // Sends the keyboard's search action, as pressing search on the soft keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(home, R.id.titlebar_img_menu_two);

        SaveQueryPrintAty print = start(nextStarted(home));
        ListView rows = print.findViewById(R.id.lv_save);
        // The name is unique, so exactly one row is expected, and printing waits until the adapter
        // holds it.
        waitUntil("the stock", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        String text = printOut(print, R.id.titlebar_img_menu);
        // The printout puts the numbered name and its stock of 7 on separate lines.
        assertTrue(text, text.contains("1." + name + "\n7\n"));
    }
}
