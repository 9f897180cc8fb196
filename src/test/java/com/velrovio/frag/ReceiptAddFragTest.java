/*
 * Drives the receipt-add page and checks what the backend stores and what other pages then show.
 * One test fills the form through the customer and account pickers, submits it and reads back the
 * saved row. Another saves a receipt through the backend API, then checks the customer's remaining
 * debt and the account balance on their pages. Two short tests cover a discount typed as a lone
 * point and a submit with no customer chosen.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Registering a customer receipt from the home menu: customer and account picked, amount less discount; what the customer then owes and the account holds. */
public class ReceiptAddFragTest extends Finance {

    @Test
    public void registerReceipt() throws Exception {
        logInAsOwner();
        // The time suffix keeps both names unique, so searching and picking by name finds only the
        // rows this run made.
        String customer = "收款客户" + System.currentTimeMillis(), account = "收款账户" + System.currentTimeMillis();
        int customerId = newCustomer(customer);
        int accountId = newAccount(account);
        SimpleBackActivity add = open(SimpleBackPage.RECEIPTADD, null);

        click(add, R.id.ll_receipt_add_customer);
        // Each picker is built from the intent the click asked to start, and picking a row returns
        // its choice to the add page.
        CustomerManagerAty2 customers = start(nextStarted(add));
        type(customers, R.id.search_name, customer);
        pick(customers, R.id.mListview, customer);
        click(add, R.id.ll_receipt_add_account_id);
        pick(start(nextStarted(add)), R.id.mListview, account);

        // 100 received less a 12.5 discount leaves 87.5, which is the balance_money checked at the
        // end.
        type(add, R.id.et_receipt_add_in_money, "100");
        type(add, R.id.et_receipt_add_discount_money, "12.5");
        click(add, R.id.tv_receipt_add_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the backend until a receiving row for this customer exists, so the asynchronous
        // save has finished before the asserts.
        JSONObject r = waitForRow("receiving", "customer_id", customerId + "");
        assertEquals(accountId + "", r.getString("account_id"));
        assertEquals("87.5", r.getString("balance_money"));
    }

    @Test
    public void debtDownByTheAmountAccountUpByWhatCameIn() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = OrderManagerFragTest.goods("欠款", 100);
        OrderManagerFragTest.newOrder(g, 60);
        String account = "实收账户" + System.currentTimeMillis();
        // Saves the receipt straight through the API. Its balance_money is 184.5, the in_money of
        // 200 less the 15.5 discount, and the account is expected to show that sum.
        backendPost("Api/Inventory/saveReceiving", "token", token(), "customer_id", g.customer + "", "receiving_id", "0", "account_id",
                newAccount(account) + "", "in_money", "200", "discount_money", "15.5", "balance_money", "184.5", "account_item_id", "1", "pic", "");
        Bundle b = new Bundle();
        b.putInt("customer_id", g.customer);
        // With the customer passed in, the page loads that customer's debt into its owed field
        // without any picking.
        b.putBoolean("fromOrderManager", true);
        TextView owed = open(SimpleBackPage.RECEIPTADD, b).findViewById(R.id.tv_receipt_add_suremoney);
        waitUntil("the debt", () -> "￥100.00".equals(owed.getText().toString()));
        SimpleBackActivity accounts = open(SimpleBackPage.ACCOUNTMANAGE, new Bundle());
        // Waits until the account list shows ￥184.50, the balance_money posted above formatted to
        // two places.
        waitUntil("the account", () -> shows(accounts.findViewById(R.id.lv), "￥184.50"));
    }

    /**
     * A discount field holding only "." is read as no discount, so the balance stays at the
     * received amount, shown as "100.0".
     */
    @Test
    public void discountBegunWithAPoint() {
        logInAsOwner();
        SimpleBackActivity add = open(SimpleBackPage.RECEIPTADD, null);
        type(add, R.id.et_receipt_add_in_money, "100");
        type(add, R.id.et_receipt_add_discount_money, ".");
        assertEquals("100.0", ((TextView) add.findViewById(R.id.et_receipt_add_balance_money)).getText().toString());
    }

    /**
     * Submitting with an amount but no customer must be stopped by the customer-name toast, not
     * saved.
     */
    @Test
    public void receiptWithoutCustomerIsRefused() {
        logInAsOwner();
        SimpleBackActivity add = open(SimpleBackPage.RECEIPTADD, null);
        type(add, R.id.et_receipt_add_in_money, "100");
        click(add, R.id.tv_receipt_add_submit);
        assertEquals("请选择客户名称", lastToast());
    }
}
