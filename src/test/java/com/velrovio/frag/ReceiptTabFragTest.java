package com.velrovio.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Receipt records: the pending tab lists unconfirmed receipts, the confirmed tab the confirmed ones. */
public class ReceiptTabFragTest extends Finance {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        String pending = "待确认客户" + System.currentTimeMillis(), confirmed = "已确认客户" + System.currentTimeMillis();
        pendingAndConfirmed(pending, confirmed);

        SimpleBackActivity tabs = open(SimpleBackPage.RECEIPTTAB, null);
        View first = page(tabs, 0), second = page(tabs, 1);
        waitUntil("both lists", () -> shows(first, pending) && shows(second, confirmed));
        assertFalse(shows(first, confirmed));
        assertFalse(shows(second, pending));
    }

    @Test
    public void tabsKeepStatusWhenRecreated() throws Exception {
        logInAsOwner();
        String pending = "待确认重建" + System.currentTimeMillis(), confirmed = "已确认重建" + System.currentTimeMillis();
        pendingAndConfirmed(pending, confirmed);

        ActivityController<SimpleBackActivity> c = opened(SimpleBackPage.RECEIPTTAB, null);
        page(c.get(), 1);
        View second = page(c.recreate().get(), 1); // as after a rotation
        waitUntil("the confirmed list", () -> shows(second, confirmed));
        assertFalse(shows(second, pending));
    }

    /** A pending receipt and a confirmed one, of new customers with these names. */
    private static void pendingAndConfirmed(String pending, String confirmed) throws Exception {
        newReceipt(newCustomer(pending), "50");
        int id = newReceipt(newCustomer(confirmed), "60");
        backendPost("Api/Inventory/receivingOperation", "token", token(), "receiving_id", id + "", "type", "2");
    }

    /** Opens a page as the app does, with the controller that recreates it as the system does. */
    static ActivityController<SimpleBackActivity> opened(SimpleBackPage page, Bundle data) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleBackActivity.postShowWith(caller, page, data);
        return Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The list of the pager's page at the position. */
    static View page(SimpleBackActivity tabs, int position) {
        waitUntil("page " + position, () -> tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":" + position) != null);
        return tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":" + position).getView();
    }
}
