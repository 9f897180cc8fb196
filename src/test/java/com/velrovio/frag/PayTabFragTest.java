/*
 * Seeds two payments and confirms one through the backend. It opens the tab page with status "0"
 * and checks that the first page lists only the pending payment and the second page only the
 * confirmed one. It then taps the first row and expects the detail intent to carry that payment's
 * id.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Payment records: pending and confirmed tabs; a row opens the payment's detail. */
public class PayTabFragTest extends Finance {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        String pending = "待付供应商" + System.currentTimeMillis(), confirmed = "已付供应商" + System.currentTimeMillis();
        int id = newPayment(newSupplier(pending), "40");
        int done = newPayment(newSupplier(confirmed), "45");
        // The payment operation with type "2" moves the second payment to the confirmed tab.
        backendPost("Api/Inventory/paymentOperation", "token", token(), "payment_id", done + "", "type", "2");

        Bundle b = new Bundle();
        b.putString("status", "0");
        SimpleBackActivity tabs = open(SimpleBackPage.PAYTAB, b);
        // Pages 0 and 1 are looked up through the receipt tab test's helper.
        View first = ReceiptTabFragTest.page(tabs, 0), second = ReceiptTabFragTest.page(tabs, 1);
        waitUntil("both lists", () -> shows(first, pending) && shows(second, confirmed));
        assertFalse(shows(first, confirmed));
        assertFalse(shows(second, pending));
        // The account name is resolved from the payment row's account_id, because a row shows the
        // amount and the account, for example "￥40 " followed by the name.
        String account = row("account", "id", row("payment", "id", id + "").getString("account_id")).getString("name");
        assertTrue(shows(first, "￥40 " + account));

        tapRow(first.findViewById(R.id.mListview), 0);
        Intent det = nextStarted(tabs);
        // The started detail's bundle, stored under DATA_KEY, must carry the tapped payment's id
        // as receiving_id.
        assertEquals(id, det.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("receiving_id"));
    }
}
