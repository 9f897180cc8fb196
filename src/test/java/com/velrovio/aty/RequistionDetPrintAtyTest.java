/*
 * Checks that a warehouse transfer bill, created straight through the backend, can be printed from
 * its detail screen. The test logs in and creates two warehouses and one ware. It stocks the
 * source warehouse and saves a transfer of the same line. It then opens the detail page with the
 * bill's id, picks print from the title-bar menu's popup, and reads the text that the print screen
 * produces.
 */
package com.velrovio.aty;

import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.frag.Finance;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing a warehouse transfer from its detail's menu. */
public class RequistionDetPrintAtyTest extends Finance {

    @Test
    public void printTransfer() throws Exception {
        logInAsOwner();
        // The timestamp suffix makes every name unique to this run, so the detail and printout
        // checks can match only rows this test made.
        String key = "" + System.currentTimeMillis();
        int from = newWarehouse("调出仓" + key), to = newWarehouse("调入仓" + key), ware = newWare("调拨水" + key, "2");
        String line = "[{\"ware_id\":" + ware + ",\"spec_id\":" + row("ware", "id", ware + "").getJSONArray("spec_list")
                .getJSONObject(0).getString("spec_id") + ",\"ware_count\":\"4\",\"price\":\"2\"}]";
        // The same 4 units are stocked into the source warehouse first, so the transfer below has
        // stock to move.
        backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", from + "", "order_id", "0",
                "type_id", "2", "orders", line);
        // balance_money 8 is the line's 4 units at price 2.
        int id = backendPost("Api/Inventory/saveInvTransferBill", "token", token(), "from_warehouse_id", from + "",
                "to_warehouse_id", to + "", "order_id", "0", "orders", line, "remark", "", "balance_money", "8").getInt("data_id");
        Bundle b = new Bundle();
        b.putInt("mOrderId", id);
        SimpleBackActivity det = open(SimpleBackPage.REQUISITIONDET, b);
        // The detail loads asynchronously, so the menu is opened only once the destination
        // warehouse's name is on screen.
        waitUntil("the detail", () -> shows(det.getWindow().getDecorView(), "调入仓" + key));
        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_log_print).performClick();

        RequistionDetPrintAty print = start(parceled(nextStarted(det)));
        String text = printOut(print, R.id.titlebar_img_menu_two);
        assertTrue(text, text.contains("调出仓库：调出仓" + key) && text.contains("经办人员：管理员") && text.contains("调拨水" + key));
    }
}
