/*
 * Seeds a payment for a new supplier and opens its detail page by passing the payment id under
 * "receiving_id". It waits until the supplier's name is shown before using the menu. One test
 * deletes the payment and expects the detail to close and the row to be gone. The other opens the
 * edit form and checks that the supplier is filled in.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A payment's detail, deleted from its menu. */
public class PayDetFragTest extends Finance {

    @Test
    public void deletePayment() throws Exception {
        logInAsOwner();
        String supplier = "删付款供应商" + System.currentTimeMillis();
        int id = newPayment(newSupplier(supplier), "80");
        Bundle b = new Bundle();
        // The detail page reads the payment id from the "receiving_id" key.
        b.putInt("receiving_id", id);
        SimpleBackActivity det = open(SimpleBackPage.PAYDET, b);
        TextView name = det.findViewById(R.id.tv_receipt_det_name);
        // The detail loads asynchronously; the menu is used only after the supplier's name
        // appears.
        waitUntil("the detail", () -> supplier.equals(name.getText().toString()));

        click(det, R.id.titlebar_img_menu);
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        // Delete is the layout_del entry of the latest popup window; its alert is then confirmed
        // with the positive button.
        menu.getContentView().findViewById(R.id.layout_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the payment deleted", det::isFinishing);
        // After the detail closes, no payment row with that id may remain.
        assertNull(row("payment", "id", id + ""));
    }

    @Test
    public void editPaymentShowsSupplier() throws Exception {
        logInAsOwner();
        String supplier = "改付款供应商" + System.currentTimeMillis();
        Bundle b = new Bundle();
        b.putInt("receiving_id", newPayment(newSupplier(supplier), "80"));
        SimpleBackActivity det = open(SimpleBackPage.PAYDET, b);
        TextView name = det.findViewById(R.id.tv_receipt_det_name);
        waitUntil("the detail", () -> supplier.equals(name.getText().toString()));

        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        // The edit intent is parceled before it is started, so its bundle goes through the same
        // serialisation a real launch would.
        SimpleBackActivity edit = start(parceled(nextStarted(det)));
        // The edit form must show the supplier's name, not leave the field empty.
        assertEquals(supplier, ((TextView) edit.findViewById(R.id.tv_receipt_add_customer)).getText().toString());
    }
}
