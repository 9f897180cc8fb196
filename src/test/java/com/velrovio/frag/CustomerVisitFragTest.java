/*
 * Tests the visit page. A customer is made a short way from the device location set in
 * velrovio.location. signIn opens the visit with the bundle the visit list uses, waits for the
 * location and distance, and confirms the sign-in dialog. Summary, shelf stock and sign-out all
 * start from that signed-in page. Results are checked in the backend's sign, vitem and stock rows,
 * and signOf finds a customer's sign row.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Iterator;

import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A visit: sign in at the customer with the location, act from the visit, sign out. */
public class CustomerVisitFragTest extends AppTestCase {

    /** A customer with a map position, and the device's location (setting velrovio.location) beside it. */
    static int customerNearby(String name) throws Exception {
        System.setProperty("velrovio.location", "30.2741,120.1551,杭州市西湖区西湖路1号");
        // The customer sits 0.0004 degrees north and 0.0002 degrees east of the device fix, so a
        // distance line can be shown.
        return backendPost("Api/Customer/customerAdd", "token", UserCache.getInstance(app()).getToken(),
                "customer_name", name, "address", "西湖路1号", "location", "杭州市西湖区西湖路1号",
                "lat", "30.2745", "lon", "120.1553").getInt("data_id");
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(SimpleBackActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** Opens the visit as the visit list does and signs in. */
    static SimpleBackActivity signIn(int customerId, String name) {
        Bundle b = new Bundle();
        b.putString("customerName", name);
        b.putInt("customerId", customerId);
        b.putInt("plan_id", 0);
        SimpleBackActivity visit = open(SimpleBackPage.CUSTOMERVISIT, b);
        // Sign-in is pressed only after the device address and the distance to the customer have
        // both appeared.
        waitUntil("the location", () -> text(visit, R.id.tv_customer_visit_position).contains("西湖路1号")
                && text(visit, R.id.tv_customer_visit_distance).startsWith("距离客户位置"));
        click(visit, R.id.ll_signin);
        confirm();
        // The sign-in label changing to 今日已签到 marks a confirmed sign-in.
        waitUntil("the sign-in", () -> "今日已签到".equals(text(visit, R.id.tv_sign_in)));
        return visit;
    }

    static JSONObject signOf(int customerId) throws Exception {
        JSONObject signs = backendData().getJSONObject("rows").getJSONObject("sign");
        // Scans every sign row and returns the first whose customer_id matches when compared as a
        // string; returns null if none does.
        for (Iterator<String> it = signs.keys(); it.hasNext(); ) {
            JSONObject s = signs.getJSONObject(it.next());
            if (String.valueOf(customerId).equals(s.optString("customer_id"))) return s;
        }
        return null;
    }

    @Test
    public void signInAndOut() throws Exception {
        logInAsOwner();
        String name = "拜访客户" + System.currentTimeMillis();
        int id = customerNearby(name);
        SimpleBackActivity visit = signIn(id, name);
        // The stored sign-in address is the device location's address text, not the customer's.
        assertEquals("杭州市西湖区西湖路1号", signOf(id).getString("in_address"));
        // Sign-out is the title bar's right action, confirmed by dialog, and it closes the visit
        // page.
        click(visit, R.id.titlebar_rigth_text);
        confirm();
        waitUntil("the sign-out", visit::isFinishing);
        // The same sign row gains a signout_time.
        assertTrue(signOf(id).has("signout_time"));
    }

    @Test
    public void visitSummary() throws Exception {
        logInAsOwner();
        String name = "总结客户" + System.currentTimeMillis();
        int id = customerNearby(name);
        SimpleBackActivity visit = signIn(id, name);
        click(visit, R.id.tv_customer_visit_sumup);
        SimpleBackActivity summary = start(nextStarted(visit));
        type(summary, R.id.et_visit_summary, "货架已补满" + name);
        click(summary, R.id.titlebar_rigth_text);
        waitUntil("the summary", summary::isFinishing);
        // Back on the visit page, the summary's status label changes once the summary is saved.
        waitUntil("the visit status", () -> "已操作".equals(text(visit, R.id.tv_visit_status)));
        assertTrue(backendData().getJSONObject("rows").getJSONObject("vitem").toString().contains("货架已补满" + name));
    }

    @Test
    public void shelfStockFromVisit() throws Exception {
        logInAsOwner();
        String name = "库存客户" + System.currentTimeMillis(), ware = "货架可乐" + System.currentTimeMillis();
        int id = customerNearby(name);
        newWare(ware, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "3", 0, "");
        SimpleBackActivity visit = signIn(id, name);
        click(visit, R.id.tv_customer_visit_store);
        SimpleBackActivity stock = start(nextStarted(visit));
        click(stock, R.id.iv_stoack_add_commodity);
        GoodInfoActivity goods = start(nextStarted(stock));
        type(goods, R.id.et_keyword, ware);
        ListView lv = goods.findViewById(R.id.lv);
        // The keyword must narrow the goods list to exactly the new ware before row 0 is tapped.
        waitUntil("the goods", () -> lv.getAdapter().getCount() == 1);
        tapRow(lv, 0);
        GoodsChoseEditAty edit = start(nextStarted(goods));
        waitUntil("the ware", () -> ware.equals(((TextView) edit.findViewById(R.id.tv_name)).getText().toString()));
        // Enters a base count of 7 for the chosen ware.
        type(edit, R.id.et_base_num, "7");
        click(edit, R.id.btn_submit);
        // Submitting the edit returns the ware to the goods list, and submitting that list hands
        // the choice to the stock page, whose button then counts one item.
        click(goods, R.id.btn_submit);
        assertEquals("提交(1)", ((TextView) stock.findViewById(R.id.btn_stock_add)).getText().toString());
        click(stock, R.id.btn_stock_add);
        confirm();
        waitUntil("the stock saved", stock::isFinishing);
        waitUntil("the visit's stock status", () -> "已操作".equals(text(visit, R.id.tv_stock_status)));
        // The stored stock row carries the customer id as a quoted string.
        assertTrue(backendData().getJSONObject("rows").getJSONObject("stock").toString().contains("\"customer_id\":\"" + id + "\""));
    }

    @Test
    public void actionsFromVisit() throws Exception {
        logInAsOwner();
        String name = "开单客户" + System.currentTimeMillis();
        SimpleBackActivity visit = signIn(customerNearby(name), name);
        // Each of these four entries must start a page that stays open.
        int[] rows = {R.id.tv_customer_visit_business, R.id.layout_receipt_sumup, R.id.tv_customer_visit_store, R.id.tv_customer_visit_photo};
        for (int row : rows) {
            click(visit, row);
            assertTrue(!start(nextStarted(visit)).isFinishing());
        }
    }
}
