/*
 * Opens a receipt's detail page for a receipt made through the backend and checks the customer
 * name and total it loads. It then confirms the receipt through the dialog and expects the backend
 * row's status to turn to 1.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A receipt's detail, opened from the list, confirmed by its button. */
public class ReceiptDetFragTest extends Finance {

    @Test
    public void confirmReceipt() throws Exception {
        logInAsOwner();
        String customer = "详情客户" + System.currentTimeMillis();
        // A new customer with a unique name, so the name check can only match this receipt.
        int id = newReceipt(newCustomer(customer), "70");
        Bundle b = new Bundle();
        b.putInt("receiving_id", id);
        SimpleBackActivity det = open(SimpleBackPage.RECEIPTDET, b);
        TextView name = det.findViewById(R.id.tv_receipt_det_name);
        // Details load asynchronously, so the test waits for the name before reading the total.
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        // The total appears as given, "￥70", with no decimal places added.
        assertEquals("￥70", ((TextView) det.findViewById(R.id.tv_receipt_det_all_money)).getText().toString());

        click(det, R.id.tv_receipt_det_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page closes itself once the confirmation has been saved, which marks the end of the
        // request.
        waitUntil("the receipt confirmed", det::isFinishing);
        assertEquals("1", row("receiving", "id", id + "").getString("status"));
    }
}
