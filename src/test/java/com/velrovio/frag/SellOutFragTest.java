/*
 * Seeds three sales returns through the backend, each for a new customer whose name joins its
 * state with a per-run key, then checks the SELLOUT tab screen against them. returnsByState has to
 * run before the screen opens, because both tests only wait for the seeded names to appear. The
 * first test checks that each tab holds only its own state's returns and that the add button
 * starts the add page. The second test recreates the activity and expects the approved tab to load
 * again.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Sales returns by state: pending, approved and sent-back tabs; the add button opens a new return. */
public class SellOutFragTest extends Finance {

    @Test
    public void tabsByState() throws Exception {
        logInAsOwner();
        // The timestamp key keeps the names unique, so a shows() match can only come from the
        // returns this run seeded, not from other rows in the backend data.
        String key = "" + System.currentTimeMillis();
        returnsByState(key);

        SimpleBackActivity tabs = open(SimpleBackPage.SELLOUT, null);
        View pending = ReceiptTabFragTest.page(tabs, 0), passed = ReceiptTabFragTest.page(tabs, 1);
        waitUntil("the lists", () -> shows(pending, "待审客户" + key) && shows(passed, "通过客户" + key));
        // These checks run only after the wait, so both lists have loaded; if another state's
        // customer appeared here, the tabs would not be separating returns by state.
        assertFalse(shows(pending, "通过客户" + key) || shows(pending, "打回客户" + key));
        assertFalse(shows(passed, "待审客户" + key));
        ((ViewPager) tabs.findViewById(R.id.viewpager_order_manager)).setCurrentItem(2);
        View sentBack = ReceiptTabFragTest.page(tabs, 2);
        // The sent-back tab is matched by the reason 缺货 that returnsByState posts with the status
        // 2 audit, not by a customer name.
        waitUntil("the send-back reason", () -> shows(sentBack, "缺货"));

        click(tabs, R.id.titlebar_img_menu);
        Intent add = nextStarted(tabs);
        // The page value is read with a default of 0, so an intent without CONTENT_KEY fails this
        // assertion.
        assertEquals(SimpleBackPage.SELLOUTADD.getValue(), add.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
    }

    @Test
    public void tabKeepsStateWhenRecreated() throws Exception {
        logInAsOwner();
        // With 重建 in the key, this test's names never contain the first test's numeric-key names,
        // and the reverse is also true.
        String key = "重建" + System.currentTimeMillis();
        returnsByState(key);

        ActivityController<SimpleBackActivity> c = ReceiptTabFragTest.opened(SimpleBackPage.SELLOUT, null);
        ReceiptTabFragTest.page(c.get(), 1);
        // Page 1 is fetched before recreate(), so the approved tab has been shown in the activity
        // that is then torn down and rebuilt.
        View passed = ReceiptTabFragTest.page(c.recreate().get(), 1); // as after a rotation
        waitUntil("the approved list", () -> shows(passed, "通过客户" + key));
        // This is checked after the wait, so it tests the recreated tab's loaded list and not an
        // empty one.
        assertFalse(shows(passed, "待审客户" + key));
    }

    /** A pending, an approved and a sent-back return, of new customers named by their state and the key. */
    private static void returnsByState(String key) throws Exception {
        newReturn(newCustomer("待审客户" + key));
        // Only the second and third ids are kept because only those returns are audited, which
        // leaves the first one pending.
        int approved = newReturn(newCustomer("通过客户" + key));
        int back = newReturn(newCustomer("打回客户" + key));
        // The audits post the owner's token, so the caller must log in first. Status 1 approves
        // with an empty remark. Status 2 sends the return back with 缺货 as its remark.
        backendPost("Api/Inventory/auditSrBill", "token", token(), "id", approved + "", "status", "1", "remark", "");
        backendPost("Api/Inventory/auditSrBill", "token", token(), "id", back + "", "status", "2", "remark", "缺货");
    }
}
