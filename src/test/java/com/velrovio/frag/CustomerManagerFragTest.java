/*
 * Exercises the customer list page opened with ctype 4 in three ways: allotting goods to a
 * customer from its row, reloading the list when a change event arrives, and clearing a search.
 * Customers and wares are made through backend posts with time-stamped names. Results are checked
 * on the list view or in the backend's stored data.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Goods and prices allotted to a customer, from the goods settings. */
public class CustomerManagerFragTest extends AppTestCase {

    @Test
    public void allotGoods() throws Exception {
        logInAsOwner();
        String customer = "分配客户" + System.currentTimeMillis(), ware = "分配饼干" + System.currentTimeMillis();
        int cid = newCustomer(customer);
        int wid = newWare(ware, 0, made("Api/Util/wareSpecSave", "spec", "name", "包"), "5", 0, "");
        Bundle b = new Bundle();
        b.putInt("ctype", 4);
        SimpleBackActivity customers = open(SimpleBackPage.CLIENT, b);
        type(customers, R.id.et_customer_manager_search, customer);
        click(customers, R.id.btn_customer_manager_search);
        ListView lv = customers.findViewById(R.id.mListview);
        // The search must narrow the list to exactly one row showing this customer before row 0 is
        // tapped.
        waitUntil("the customer", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && shows(lv, customer));
        tapRow(lv, 0);

        SimpleBackActivity allot = start(nextStarted(customers));
        type(allot, R.id.et_commodity_choose_search, ware);
        click(allot, R.id.iv_commodity_choose_search);
        ListView goods = allot.findViewById(R.id.lv_commodity_choose_search);
        waitUntil("the ware", () -> goods.getAdapter() != null && shows(goods, ware));
        // Item 0's checkbox is clicked on a row view built fresh by the adapter, not on one of the
        // list's own children.
        View row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(R.id.cb_item_commodity_choose).performClick();
        click(allot, R.id.btn_commodity_choose_submit);
        waitUntil("the allotment saved", allot::isFinishing);
        // The allotment is stored in the key-value area under the company's id, at key cware_ plus
        // the customer id. It is an array whose first entry holds the ware id.
        JSONArray saved = backendData().getJSONObject("kv").getJSONObject(UserCache.getInstance(app()).getCompanyId())
                .getJSONArray("cware_" + cid);
        assertEquals(wid, saved.getJSONObject(0).getInt("ware_id"));
    }

    @Test
    public void reloadAfterChangeKeepsOwnCustomers() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), mine = "本人客户" + System.currentTimeMillis(), theirs = "同事客户" + System.currentTimeMillis();
        // The phone is 137 followed by eight digits from nanoTime modulo 10^8, zero-padded, so a
        // remainder of 42 gives 13700000042.
        String colleague = backendPost("Api/Employee/employeeSave1", "token", token, "phone", String.format("137%08d", System.nanoTime() % 100000000L),
                "password", "pass11", "nick_name", "郑九", "role_ids", "1003").getString("data_id");
        newCustomer(mine);
        backendPost("Api/Customer/customerAdd", "token", token, "customer_name", theirs, "address", "西湖路2号", "location", "杭州市西湖路2号",
                "area_id", "0", "type_id", "0", "employee_id", colleague);
        Bundle b = new Bundle();
        b.putInt("ctype", 4);
        SimpleBackActivity customers = open(SimpleBackPage.CLIENT, b);
        ListView lv = customers.findViewById(R.id.mListview);
        // The first load must hold the owner's own customer and leave out the colleague's.
        waitUntil("own customers", () -> lv.getAdapter() != null && shows(lv, mine) && !shows(lv, theirs));
        String added = "新增客户" + System.currentTimeMillis();
        newCustomer(added);
        EventBus.getDefault().post(new Modify_Event(true)); // as the customer add page does on saving
        waitUntil("the new customer", () -> shows(lv, added));
        // The reload after the event must still leave out the colleague's customer.
        assertFalse(shows(lv, theirs));
    }

    @Test
    public void clearedSearchListsEachCustomerOnce() throws Exception {
        logInAsOwner();
        String found = "搜到客户" + System.currentTimeMillis(), other = "其他客户" + System.currentTimeMillis();
        newCustomer(found);
        newCustomer(other);
        Bundle b = new Bundle();
        b.putInt("ctype", 4);
        SimpleBackActivity customers = open(SimpleBackPage.CLIENT, b);
        ListView lv = customers.findViewById(R.id.mListview);
        waitUntil("the customers", () -> lv.getAdapter() != null && shows(lv, other));
        type(customers, R.id.et_customer_manager_search, found);
        click(customers, R.id.btn_customer_manager_search);
        waitUntil("the one found", () -> lv.getAdapter().getCount() == 1 && shows(lv, found));
        // Emptying the search field alone, with no button press, brings the full list back.
        type(customers, R.id.et_customer_manager_search, "");
        waitUntil("all customers again", () -> shows(lv, other));
        int rows = 0;
        // Counts the rows that show the found name; it must be exactly 1 once the full list
        // returns.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), found)) rows++;
        }
        assertEquals(1, rows);
    }
}
