package com.velrovio.frag;

import android.view.View;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** Receipt records: the pending tab lists unconfirmed receipts, the confirmed tab the confirmed ones. */
public class ReceiptTabFragTest extends Finance {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        String pending = "待确认客户" + System.currentTimeMillis(), confirmed = "已确认客户" + System.currentTimeMillis();
        newReceipt(newCustomer(pending), "50");
        int id = newReceipt(newCustomer(confirmed), "60");
        backendPost("Api/Inventory/receivingOperation", "token", token(), "receiving_id", id + "", "type", "2");

        SimpleBackActivity tabs = open(SimpleBackPage.RECEIPTTAB, null);
        View first = page(tabs, 0), second = page(tabs, 1);
        waitUntil("both lists", () -> shows(first, pending) && shows(second, confirmed));
        assertFalse(shows(first, confirmed));
        assertFalse(shows(second, pending));
    }

    /** The list of the pager's page at the position. */
    static View page(SimpleBackActivity tabs, int position) {
        waitUntil("page " + position, () -> tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":" + position) != null);
        return tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":" + position).getView();
    }
}
