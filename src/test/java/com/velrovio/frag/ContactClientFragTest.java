/*
 * Tests the customer-contact directory. customerWithContact makes a customer with one contact
 * through the backend, and the tests type into the search box and wait for the list's
 * CustomerContactModel rows to match. One test follows a tapped contact to its customer's contacts
 * page and checks the bundle and the contact shown. The other types two searches in a row and
 * checks that only the second one's match is left.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.model.LinkmanListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The customer-contact directory: a searched contact opens the list of its customer's contacts. */
public class ContactClientFragTest extends AppTestCase {

    /** A customer with one contact, made as another user would; returns the customer's id. */
    public static int customerWithContact(String customer, String contact, String mobile) throws Exception {
        // The contacts go as a JSON array string holding one object with the name and mobile;
        // data_id in the reply is the new customer's id.
        JSONObject saved = backendPost("Api/Customer/customerSave", "token", UserCache.getInstance(app()).getToken(),
                "customer_name", customer, "linkmans", "[{\"linkman_name\":\"" + contact + "\",\"linkman_mobile\":\"" + mobile + "\"}]");
        return saved.getInt("data_id");
    }

    @Test
    public void searchedContactOpensItsCustomer() throws Exception {
        logInAsOwner();
        // The nanoTime suffix keeps the contact name unique, so the search can match only this
        // test's contact.
        String contact = "郑十" + System.nanoTime();
        int customer = customerWithContact("鑫隆超市" + System.nanoTime(), contact, "13912345678");
        SimpleBackActivity contacts = open(SimpleBackPage.CONTACTCLIENT, null);
        ListView rows = contacts.findViewById(R.id.mListview);
        type(contacts, R.id.et_client_search, contact);
        // A count of one together with the name check proves the search filtered the list down to
        // this contact.
        waitUntil("the contact", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1
                && ((CustomerContactModel) rows.getAdapter().getItem(0)).link_name.equals(contact));
        tapRow(rows, 0);
        Intent next = nextStarted(contacts);
        // CONTENT_KEY names the page to show and DATA_KEY carries its arguments; the contact's
        // customer must arrive as customerId.
        assertEquals(SimpleBackPage.CUSTOMERLINKMANDET.getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        assertEquals(customer, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId"));
        ListView linkmen = ((SimpleBackActivity) start(next)).findViewById(R.id.mListview);
        waitUntil("the customer's contacts", () -> linkmen.getAdapter() != null && linkmen.getAdapter().getCount() == 1);
        LinkmanListModel shown = (LinkmanListModel) linkmen.getAdapter().getItem(0);
        // The contact's name and phone are joined with a space, so one assert checks both fields.
        assertEquals(contact + " 13912345678", shown.link_name + " " + shown.phone);
    }

    @Test
    public void changedSearchListsOnlyTheNewMatch() throws Exception {
        logInAsOwner();
        SimpleBackActivity contacts = open(SimpleBackPage.CONTACTCLIENT, null);
        ListView rows = contacts.findViewById(R.id.mListview);
        // The first load is waited out before the customers are added, so the typed searches, not
        // the first load, decide the final list.
        waitUntil("the contacts", () -> rows.getAdapter() != null);
        String first = "钱七" + System.nanoTime(), second = "孙八" + System.nanoTime();
        customerWithContact("福满超市" + System.nanoTime(), first, "13912345679");
        customerWithContact("万家超市" + System.nanoTime(), second, "13912345670");
        type(contacts, R.id.et_client_search, first);
        // The second search follows the first at once; if the first search's reply were listed
        // too, the count check below would catch it.
        type(contacts, R.id.et_client_search, second);
        waitUntil("the second match", () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (((CustomerContactModel) rows.getAdapter().getItem(i)).link_name.equals(second)) return true;
            }
            return false;
        });
        assertEquals(1, rows.getAdapter().getCount());
    }
}
