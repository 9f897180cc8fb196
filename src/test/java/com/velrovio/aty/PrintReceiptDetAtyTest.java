/*
 * Makes a receipt of 70 for a new customer and opens its detail page by receiving_id. Once the
 * customer name shows, it picks print from the title-bar popup menu and starts the print screen.
 * The printed text must name the customer and the 70 received.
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

/** Printing a receipt from its detail's menu on the paired Bluetooth printer. */
public class PrintReceiptDetAtyTest extends Finance {

    @Test
    public void printReceipt() throws Exception {
        logInAsOwner();
        String customer = "打印收款客户" + System.currentTimeMillis();
        int id = newReceipt(newCustomer(customer), "70");
        Bundle b = new Bundle();
        b.putInt("receiving_id", id);
        SimpleBackActivity det = open(SimpleBackPage.RECEIPTDET, b);
        TextView name = det.findViewById(R.id.tv_receipt_det_name);
        // The menu is opened only after the detail shows the customer, so the receipt has loaded
        // first.
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        click(det, R.id.titlebar_img_menu);
        // The menu is a PopupWindow, so it is reached through Robolectric's latest popup rather
        // than the activity's own views.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_log_print).performClick();

        PrintReceiptDetAty print = start(parceled(nextStarted(det)));
        // Unlike the order print, this screen prints from the first title-bar menu icon.
        String text = printOut(print, R.id.titlebar_img_menu);
        assertTrue(text, text.contains("客户名称：" + customer) && text.contains("实收金额：￥70"));
    }
}
