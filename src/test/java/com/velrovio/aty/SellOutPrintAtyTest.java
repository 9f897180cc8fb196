/*
 * Checks that a sales return can be printed from its detail screen. The test creates a customer
 * and a return for them. It looks up the returned ware's name through the stored rows and opens
 * the return detail by id. It picks print from the menu popup and asserts on the customer, the
 * ware and the total in the printout.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.frag.Finance;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing a sales return from its detail's menu. */
public class SellOutPrintAtyTest extends Finance {

    @Test
    public void printReturn() throws Exception {
        logInAsOwner();
        String customer = "打印退单客户" + System.currentTimeMillis();
        int id = newReturn(newCustomer(customer));
        // The ware's name is found by following the stored return's first order line to its ware
        // row, so the assertion doesn't depend on how the return was seeded.
        String ware = row("ware", "id", row("srbill", "id", id + "").getJSONArray("orders").getJSONObject(0)
                .getString("ware_id")).getString("ware_name");
        Bundle b = new Bundle();
        b.putInt("order_id", id);
        SimpleBackActivity det = open(SimpleBackPage.SELLOUTDET, b);
        TextView name = det.findViewById(R.id.tv_sell_out_det_customer_name);
        // Waits until the loaded customer name is shown before the menu is used, since the detail
        // fills in asynchronously.
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        click(det, R.id.titlebar_img_menu);
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_log_print).performClick();

        SellOutPrintAty print = start(parceled(nextStarted(det)));
        String text = printOut(print, R.id.titlebar_img_menu_two);
        // The printout must carry the customer label, the ware's name and a total of ￥6.00.
        assertTrue(text, text.contains("客户名称：" + customer) && text.contains(ware) && text.contains("合计 ￥6.00"));
    }
}
