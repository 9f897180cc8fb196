/*
 * Holds the shared order test data and helpers that other tests import statically, and tests the
 * order manager page. goods() creates a customer, a warehouse, two specs and a ware through
 * backend posts and stocks the warehouse. Ids that the posts do not return are found with idOf
 * over the rows in backendData(). newOrder() and line() build orders on that data. shows() and
 * pickRow() search rendered views and adapter rows for text. tab() moves the ViewPager to a status
 * and waits for that OrderTabFrag's list.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.PrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders by status tabs (订单管理), and the data the order tests share. */
public class OrderManagerFragTest extends AppTestCase {

    /** What an order needs, made earlier by someone of the company: a customer, a warehouse and a ware (瓶 ¥5, 箱 of 12 ¥50). */
    public static final class Goods {
        /**
         * Backend row ids: spec is the bottle spec sold at ¥5, and caseSpec is the case of 12 at
         * ¥50.
         */
        public int customer, warehouse, ware, spec, caseSpec;
        public String customerName, warehouseName, wareName, barcode;
    }

    public static String token() {
        return UserCache.getInstance(app()).getToken();
    }

    /** The id of the stored record of `res` whose `key` is `value`. */
    public static int idOf(String res, String key, String value) throws Exception {
        // backendData() keeps rows per resource name in an object keyed by id.
        JSONObject rows = backendData().getJSONObject("rows").getJSONObject(res);
        // The rows are scanned in key order and the first match wins, so duplicate values would
        // give whichever comes first; the timestamped names avoid this.
        for (Iterator<String> it = rows.keys(); it.hasNext(); ) {
            JSONObject r = rows.getJSONObject(it.next());
            // optString lets rows that lack the key be skipped without throwing.
            if (value.equals(r.optString(key))) return r.getInt("id");
        }
        // A missing row fails the test at once, rather than passing on a bad id.
        throw new AssertionError(res + " " + value + " not stored");
    }

    public static JSONObject order(int id) throws Exception {
        // The stored order row is read by id, so order_no and status come straight from the
        // backend.
        return backendData().getJSONObject("rows").getJSONObject("order").getJSONObject("" + id);
    }

    /** A customer, a warehouse and an on-sale ware (status 0) with `stock` of it in that warehouse. */
    public static Goods goods(String tag, int stock) throws Exception {
        Goods g = new Goods();
        // Each name gets the tag plus current millis, so idOf finds only this call's rows.
        String t = tag + System.currentTimeMillis();
        g.customerName = "客户" + t;
        g.warehouseName = "仓库" + t;
        g.wareName = "商品" + t;
        // The barcode is "69" plus the absolute hash of the suffix; a hash of -123 gives "69123".
        g.barcode = "69" + Math.abs(t.hashCode());
        // customerAdd returns its id, while the warehouse and spec saves are looked up by name
        // afterwards.
        g.customer = backendPost("Api/Customer/customerAdd", "token", token(), "customer_name", g.customerName).getInt("data_id");
        backendPost("Api/Inventory/saveWareHouse", "token", token(), "name", g.warehouseName);
        g.warehouse = idOf("warehouse", "name", g.warehouseName);
        backendPost("Api/Util/wareSpecSave", "token", token(), "name", "瓶" + t);
        g.spec = idOf("spec", "name", "瓶" + t);
        backendPost("Api/Util/wareSpecSave", "token", token(), "name", "箱" + t);
        g.caseSpec = idOf("spec", "name", "箱" + t);
        // The bottle spec carries the barcode and price 5; the case is a large pack of 12 at price
        // 50. The ware is on sale (status 0) with lot 0.
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_name", g.wareName, "status", "0", "lot", "0", "spec_list",
                "[{\"spec_id\":" + g.spec + ",\"price\":\"5\",\"is_large_pack\":0,\"large_pack_num\":1,\"barcode\":\"" + g.barcode + "\"},"
                + "{\"spec_id\":" + g.caseSpec + ",\"price\":\"50\",\"is_large_pack\":1,\"large_pack_num\":12}]");
        g.ware = idOf("ware", "ware_name", g.wareName);
        // The stock goes in as one bottle line built by line(), so `stock` counts bottles.
        backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", "" + g.warehouse,
                "orders", "[" + line(g, stock, 0) + "]");
        return g;
    }

    /** An order line as the app sends it (is_gift 0 sale, 1 gift, 2 exchange, 3 return, 4 cash). */
    public static String line(Goods g, int quantity, int isGift) {
        // Only a sale line (is_gift 0) carries price 5, and every other kind is priced 0; line(g,
        // 3, 0) sells 3 bottles at 5. Each line uses the bottle spec and lot 0.
        return "{\"ware_id\":" + g.ware + ",\"spec_id\":" + g.spec + ",\"price\":" + (isGift == 0 ? 5 : 0)
                + ",\"quantity\":" + quantity + ",\"is_gift\":" + isGift + ",\"lot_id\":0}";
    }

    /** An order taken earlier (waiting approval): `quantity` of the ware sold to the customer; returns its id. */
    public static int newOrder(Goods g, int quantity) throws Exception {
        // The id comes from order_id in the response, not data_id.
        return backendPost("Api/Customer/saveOrder2", "token", token(), "customer_id", "" + g.customer,
                "warehouse_id", "" + g.warehouse, "orders", "[" + line(g, quantity, 0) + "]", "remark", "").getInt("order_id");
    }

    /** Whether the view, or a row of a list under it, shows the text. */
    public static boolean shows(View v, String text) {
        // Matching is by substring, so searching for "20.0" also matches "120.0".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        // A list is searched through freshly made adapter rows, so rows that are not laid out
        // still count. An AdapterView with no adapter falls through to the ViewGroup branch and is
        // searched by its children.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) return true;
            }
        } else if (v instanceof ViewGroup) {
            // Other groups are searched child by child, depth first.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the row of the list that shows the text, once the list has it. */
    public static void pickRow(ListView list, String text) {
        // The wait covers lists whose adapter is set or filled after loading; only the first
        // matching row is tapped.
        waitUntil(text, () -> list.getAdapter() != null && shows(list, text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (!shows(row, text)) continue;
            // An item click listener takes the tap if one is set; otherwise the row's own click
            // handler does.
            if (list.getOnItemClickListener() != null) list.performItemClick(row, i, i);
            else row.performClick();
            // Idling runs the click's posted work before the caller reads the next started
            // activity.
            ShadowLooper.idleMainLooper();
            return;
        }
    }

    /** The list of the tab that asks for `status`, once it has loaded. */
    static ListView tab(SimpleBackActivity aty, int status) {
        ViewPager pager = aty.findViewById(R.id.viewpager_order_manager);
        // Statuses 0 to 2 are pages 0 to 2, and a status above 2 is page status − 1, so status 4
        // is page 3.
        pager.setCurrentItem(status > 2 ? status - 1 : status);
        // The pager creates fragments lazily, so the wait lasts until the fragment for this
        // req_status exists with its view and list adapter.
        waitUntil("the tab", () -> {
            for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderTabFrag && ((OrderTabFrag) f).req_status == status && f.getView() != null) {
                    View v = f.getView().findViewById(R.id.mListview);
                    return ((ListView) v).getAdapter() != null;
                }
            }
            return false;
        });
        // The same search is repeated to return the list; the error is reached only if that
        // fragment is gone after the wait.
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderTabFrag && ((OrderTabFrag) f).req_status == status) return f.getView().findViewById(R.id.mListview);
        }
        throw new AssertionError();
    }

    @Test
    public void tabsListOrdersByState() throws Exception {
        logInAsOwner();
        Goods g = goods("分页", 100);
        // The first order stays waiting for approval, and its order_no identifies it in the lists.
        String pending = order(newOrder(g, 2)).getString("order_no");
        int approvedId = newOrder(g, 3);
        // Audit status 1 approves the order, moving it from the tab of status 0 to the tab of
        // status 1.
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + approvedId, "status", "1");
        String approved = order(approvedId).getString("order_no");

        Bundle home = new Bundle();
        home.putInt("customerId", 0);
        SimpleBackActivity aty = open(SimpleBackPage.ORDERMANAGER, home);
        ListView waiting = tab(aty, 0);
        assertTrue(shows(waiting, pending));
        assertFalse(shows(waiting, approved));
        ListView toDeliver = tab(aty, 1);
        assertTrue(shows(toDeliver, approved));
        assertFalse(shows(toDeliver, pending));

        // Tapping a waiting order opens its detail as another SimpleBackActivity page.
        tapRow(waiting, 0);
        assertEquals(SimpleBackActivity.class.getName(), nextStarted(aty).getComponent().getClassName());
    }

    @Test
    public void rejectedTabShowsTheReason() throws Exception {
        logInAsOwner();
        int id = newOrder(goods("驳回", 100), 2);
        // Audit status 4 rejects the order, and its remark is the reason expected on the tab of
        // status 4.
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + id, "status", "4", "remark", "价格不对");
        Bundle home = new Bundle();
        home.putInt("customerId", 0);
        // tab(…, 4) selects pager page 3.
        assertTrue(shows(tab(open(SimpleBackPage.ORDERMANAGER, home), 4), "价格不对"));
    }

    @Test
    public void justSavedOrderOffersPrinting() throws Exception {
        logInAsOwner();
        Goods g = goods("开单打印", 100);
        int id = newOrder(g, 2);
        Bundle saved = new Bundle();  // what the review page hands over after the save
        saved.putInt("order", id);
        saved.putInt("delivery_id", id);
        saved.putInt("customer_id", g.customer);
        saved.putBoolean("show_customer", false);
        saved.putInt("status", 0);
        saved.putBoolean("signature", true);
        saved.putString("customer_name", g.customerName);
        SimpleBackActivity aty = open(SimpleBackPage.ORDERMANAGER, saved);
        // With these extras the page is expected to show a dialog on opening, and its print button
        // starts PrintAty.
        ShadowDialog.getLatestDialog().findViewById(R.id.print).performClick();
        Intent print = nextStarted(aty);
        assertEquals(PrintAty.class.getName(), print.getComponent().getClassName());
        // The OrderDetModel passed to PrintAty must carry the stored order's order_no.
        assertEquals(order(id).getString("order_no"), ((OrderDetModel) print.getSerializableExtra("model")).order_no);
    }
}

