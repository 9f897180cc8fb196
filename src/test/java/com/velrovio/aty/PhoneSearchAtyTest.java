/*
 * Creates a colleague and a customer contact whose names end in the same clock number, then
 * searches all contacts for that number. Each result list must show one row. Tapping the customer
 * row must start the customer data page for the customer made at setup.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.ContactClientFragTest;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Searching all contacts finds the colleague and the customer contact whose names hold the words. */
public class PhoneSearchAtyTest extends AppTestCase {

    @Test
    public void findsColleagueAndCustomerContact() throws Exception {
        logInAsOwner();
        // The search words are a clock value shared by both names below and new on each run.
        String words = "" + System.nanoTime();
        backendPost("Api/Employee/employeeSave1", "token", UserCache.getInstance(app()).getToken(), "phone",
                String.format("132%08d", System.nanoTime() % 100000000L), "password", "pass11", "nick_name", "吴九" + words, "role_ids", "1003");
        int customer = ContactClientFragTest.customerWithContact("永辉便利" + words, "陈一" + words, "13812345678");

        PhoneSearchAty search = start(new Intent(app(), PhoneSearchAty.class));
        type(search, R.id.et_phone_search, words);
        click(search, R.id.iv_search_phone_search);
        ListView colleagues = search.findViewById(R.id.lv_org);
        ListView customers = search.findViewById(R.id.lv_customer);
        // Rows are counted only once both lists have adapters.
        waitUntil("both results", () -> colleagues.getAdapter() != null && customers.getAdapter() != null);
        assertEquals(1, colleagues.getAdapter().getCount());
        assertEquals(1, customers.getAdapter().getCount());
        tapRow(customers, 0);
        Intent next = nextStarted(search);
        // The started page is a SimpleBackActivity whose content key is CustomerData and whose
        // data bundle carries the customer id returned at setup.
        assertEquals(SimpleBackPage.CustomerData.getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        assertEquals(customer, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId"));
    }
}
