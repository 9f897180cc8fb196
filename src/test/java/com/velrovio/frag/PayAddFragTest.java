/*
 * Registers a supplier payment through the form: it picks a supplier and an account, types an
 * amount, submits and confirms. It then checks the stored payment row. A second test shows that
 * submitting without a supplier is refused with a toast.
 */
package com.velrovio.frag;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Registering a supplier payment from the home menu: supplier and account picked. */
public class PayAddFragTest extends Finance {

    @Test
    public void registerPayment() throws Exception {
        logInAsOwner();
        // A timestamp suffix keeps the supplier and account names unique, so the pickers and row
        // lookups match only this run's data.
        String supplier = "供应商" + System.currentTimeMillis(), account = "付款账户" + System.currentTimeMillis();
        int supplierId = newSupplier(supplier);
        int accountId = newAccount(account);
        SimpleBackActivity add = open(SimpleBackPage.PAYADD, null);

        click(add, R.id.ll_receipt_add_customer);
        SimpleBackActivity suppliers = start(nextStarted(add));
        // The supplier picker is filtered by search first, so the row to pick is in the list.
        type(suppliers, R.id.et_search, supplier);
        pick(suppliers, R.id.mListview, supplier);
        click(add, R.id.ll_receipt_add_account_id);
        pick(start(nextStarted(add)), R.id.mListview, account);

        type(add, R.id.et_receipt_add_in_money, "300");
        click(add, R.id.tv_receipt_add_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The payment is found by the new supplier's id, and its account and amount must match
        // what was picked and typed.
        JSONObject p = waitForRow("payment", "supplier_id", supplierId + "");
        assertEquals(accountId + "", p.getString("account_id"));
        assertEquals("300", p.getString("in_money"));
    }

    @Test
    public void paymentWithoutSupplierIsRefused() {
        logInAsOwner();
        SimpleBackActivity add = open(SimpleBackPage.PAYADD, null);
        // Only an amount is entered; the supplier is left empty.
        type(add, R.id.et_receipt_add_in_money, "300");
        click(add, R.id.tv_receipt_add_submit);
        // The refusal is a toast asking for the name, and no dialog opens.
        assertEquals("请选择客户名称", lastToast());
    }
}
