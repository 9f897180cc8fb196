/*
 * Drives the order form screen end to end under Robolectric: each test logs in, creates goods
 * through shared helpers, fills in or opens the form, submits it, and then checks the saved order
 * through backend calls. The static helpers here are reused by the picker and line editor tests.
 * screen starts whatever intent the previous screen fired and records its controller. closed later
 * drives that same controller through pause, stop and destroy. The pick helpers wrap a list tap
 * between those two calls. A screen opened with screen may be passed to closed only after it has
 * finished itself, or the assertion there fails.
 */
package com.velrovio.ui.caodan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.CustomerVisitModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.pop.OrderErrorPopup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.OrderManagerFragTest.order;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2FragTest.confirm;
import static com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2FragTest.detail;
import static com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2FragTest.menuRow;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.addSale;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 业务抄单: the order form, new, from a visit, modified, copied and delivered. */
public class ChaodanAddActivityTest extends AppTestCase {

    /**
     * Holds the controllers of screens started through screen, keyed by their activity. The map is
     * static, so every test class using these helpers shares it, and an entry stays until closed
     * removes it.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** Starts the screen the intent names, keeping it so that it can be closed as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T screen(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so the intent must name one
        // explicitly. setup takes the activity through create, start and resume and makes it
        // visible before it is returned.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // Runs the work the screen posted to the main looper while starting, so its first views
        // are filled before the caller reads them.
        ShadowLooper.idleMainLooper();
        screens.put(c.get(), c);
        return c.get();
    }

    /** Once the screen has finished itself, the system destroys it. */
    public static void closed(Activity a) {
        // Fails unless the screen has called finish, since only then would the system tear it
        // down.
        assertTrue(a.isFinishing());
        // Removing the entry hands back the controller that screen stored. An activity not started
        // through screen gives null here, and the call fails.
        screens.remove(a).pause().stop().destroy();
    }

    /**
     * Lets the form's static starter build the intent from the mode and extras, then starts the
     * intent it left on the main screen.
     */
    public static ChaodanAddActivity form(MainActivity main, ChaodanAddActivityFromType type, ChaodanAddActivityExtras extras) throws Exception {
        ChaodanAddActivity.startChaodanAddActivity(type, extras);
        return screen(nextStarted(main));
    }

    /**
     * Reads the shown text of a view on the form. The id must name a TextView, or the cast fails.
     */
    public static String text(ChaodanAddActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** Picks customer, delivery warehouse and settlement method on the new-order form, as a person does. */
    public static ChaodanAddActivity newOrderForm(MainActivity main, Goods g, String clearing) throws Exception {
        ChaodanAddActivity aty = form(main, ChaodanAddActivityFromType.Add, new ChaodanAddActivityExtras());
        // Tapping the customer field opens the customer list. Typing the name narrows the list
        // before the row is tapped, and the list screen finishes itself on the pick.
        click(aty, R.id.tv_business_customer_name);
        CustomerManagerAty2 customers = screen(nextStarted(aty));
        type(customers, R.id.search_name, g.customerName);
        pickRow(customers.findViewById(R.id.mListview), g.customerName);
        closed(customers);
        pickWarehouse(aty, g.warehouseName);
        // A null clearing skips picking a settlement method, which the editor and picker tests
        // use.
        if (clearing != null) {
            click(aty, R.id.tv_business_customer_clearingform);
            SimpleBackActivity forms = screen(nextStarted(aty));
            pickRow(forms.findViewById(R.id.mListview), clearing);
            closed(forms);
        }
        return aty;
    }

    /**
     * Taps the delivery warehouse field, picks the row named name on the list screen it opens, and
     * lets that screen close.
     */
    public static void pickWarehouse(ChaodanAddActivity aty, String name) throws Exception {
        click(aty, R.id.tv_business_fahuo_warehouse);
        SimpleBackActivity warehouses = screen(nextStarted(aty));
        pickRow(warehouses.findViewById(R.id.mListview), name);
        closed(warehouses);
    }

    /** Submits the form and confirms on the review page; returns the intent that page starts after the save. */
    public static Intent submitAndConfirm(ChaodanAddActivity form) throws Exception {
        click(form, R.id.btn_business_submit);
        SimpleBackActivity review = screen(nextStarted(form));
        click(review, R.id.dtv_order_det_ok);
        confirm();
        // The review page finishes only once the save has come back, so waiting on it puts every
        // later backend read after the save.
        waitUntil("the save", review::isFinishing);
        // This is null when the page starts nothing after saving, as in the visit flow. Otherwise
        // the intent carries the new order's id under order in its DATA_KEY bundle.
        return shadowOf(review).getNextStartedActivity();
    }

    /** Taps the row `name` of the order detail's menu, and returns the order form it opens. */
    static ChaodanAddActivity fromDetailMenu(int orderId, String name) throws Exception {
        // Opens the order's detail page and taps its title bar menu. The menu row named name then
        // starts the form in the matching mode.
        SimpleBackActivity detail = detail(orderId);
        click(detail, R.id.titlebar_img_menu);
        menuRow(name).performClick();
        return screen(nextStarted(detail));
    }

    @Test
    public void startAnOrder() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("抄单", 100);
        // Appending the current time makes the settlement method's name differ from any left by
        // earlier runs, so the row picked is this run's own.
        String clearing = "月结" + System.currentTimeMillis();
        backendPost("Api/Inventory/saveClearingForm", "token", token(), "name", clearing);
        ChaodanAddActivity aty = newOrderForm(main, g, clearing);
        // A new order opens with this title. The modify and delivery tests check their own titles.
        assertEquals("业务抄单", text(aty, R.id.tv_title));
        assertEquals(g.customerName, text(aty, R.id.tv_business_customer_name));
        assertEquals(g.warehouseName, text(aty, R.id.tv_business_fahuo_warehouse));
        assertEquals(clearing, text(aty, R.id.tv_business_customer_clearingform));
    }

    @Test
    public void orderFromAVisit() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("拜访", 100);
        // Signing in at the customer yields the sign_id that links the visit, and later its order.
        int sign = backendPost("Api/Visit/signin", "token", token(), "customer_id", "" + g.customer).getInt("sign_id");
        CustomerVisitModel visit = new CustomerVisitModel();
        visit.customer_id = g.customer;
        visit.customer_name = g.customerName;
        visit.sign_id = sign;
        ChaodanAddActivityExtras extras = new ChaodanAddActivityExtras();
        extras.customerVisitModel = visit;
        // In the visit mode the customer comes from the extras, so only the warehouse and one line
        // are added by hand.
        ChaodanAddActivity form = form(main, ChaodanAddActivityFromType.KehuVisit, extras);
        assertEquals(g.customerName, text(form, R.id.tv_business_customer_name));
        pickWarehouse(form, g.warehouseName);
        addSale(form, g.wareName, "2");
        // No screen follows the save in this mode, so the review page's next intent is null.
        assertNull(submitAndConfirm(form));
        // Looking up orders by sign_id shows that the save was tied to the visit: exactly one
        // order, for this customer.
        JSONArray visitOrders = backendPost("Api/Visit/getOrderBySignId", "token", token(), "sign_id", "" + sign).getJSONArray("list");
        assertEquals(1, visitOrders.length());
        assertEquals(g.customer, visitOrders.getJSONObject(0).getInt("customer_id"));

        // The visit, opened again, shows its order as done.
        Bundle b = new Bundle();
        // The bundle gives the CUSTOMERVISIT page the customer's name and id and a plan_id of 0.
        b.putString("customerName", g.customerName);
        b.putInt("customerId", g.customer);
        b.putInt("plan_id", 0);
        SimpleBackActivity again = open(SimpleBackPage.CUSTOMERVISIT, b);
        // The status arrives after the page opens, so the test polls until 已操作 shows.
        waitUntil("the visit's order status", () -> "已操作".equals(((TextView) again.findViewById(R.id.tv_order_status)).getText().toString()));
    }

    @Test
    public void modifyAnOrder() throws Exception {
        logInAsOwner();
        Goods g = goods("修改", 100);
        // newOrder saves an order of 2 units through the backend before the form is opened in its
        // 修改 mode.
        int id = newOrder(g, 2);
        ChaodanAddActivity form = fromDetailMenu(id, "修改");
        assertEquals("修改订单", text(form, R.id.tv_title));
        assertEquals(g.customerName, text(form, R.id.tv_business_customer_name));
        assertTrue(shows(form.findViewById(R.id.lv), g.wareName));
        type(form, R.id.et_foot_remark, "改为周五送");
        // The expected 9.00 matches 2 units at the unit price of 5 that the other tests' totals
        // show, less the 1 typed here: 2 × 5 − 1 = 9.00.
        type(form, R.id.et_youhui_price_text, "1");
        // In this mode the submit saves right after the confirm dialog, with no review page, and
        // the form then finishes.
        click(form, R.id.btn_business_submit);
        confirm();
        waitUntil("the save", form::isFinishing);
        JSONObject saved = order(id);
        assertEquals("改为周五送", saved.getString("remark"));
        assertEquals("9.00", saved.getString("order_amount"));
        // The line quantity is still 2, so only the remark and the amount changed.
        assertEquals(2, saved.getJSONArray("orders").getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void copyAnOrder() throws Exception {
        logInAsOwner();
        Goods g = goods("复制", 100);
        int id = newOrder(g, 4);
        ChaodanAddActivity form = fromDetailMenu(id, "复制");
        // The copied form keeps the source order's warehouse.
        assertEquals(g.warehouseName, text(form, R.id.tv_business_fahuo_warehouse));
        Intent manager = submitAndConfirm(form);
        // The copy is saved as a new order. Its id, read from the intent the review page starts,
        // must differ from the source's.
        int copy = manager.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order");
        assertNotEquals(id, copy);
        JSONObject saved = order(copy);
        assertEquals(g.customer, saved.getInt("customer_id"));
        assertEquals(4, saved.getJSONArray("orders").getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void confirmDelivery() throws Exception {
        logInAsOwner();
        Goods g = goods("发货", 100);
        int id = newOrder(g, 5);
        // The order is audited through the backend before its detail page opens. The first child
        // of that page's bottom bar then opens the form titled 发货确认.
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + id, "status", "1");
        SimpleBackActivity detail = detail(id);
        ((ViewGroup) detail.findViewById(R.id.bottom_layout)).getChildAt(0).performClick();
        ChaodanAddActivity form = screen(nextStarted(detail));
        assertEquals("发货确认", text(form, R.id.tv_title));
        click(form, R.id.btn_business_submit);
        confirm();
        waitUntil("the delivery", form::isFinishing);
        // After delivery the order has status 2 and delivered 1, and the stock of 100 drops by the
        // 5 delivered, to 95.
        assertEquals(2, order(id).getInt("status"));
        assertEquals(1, order(id).getInt("delivered"));
        assertEquals("95", backendPost("Api/Ware/wareList", "token", token(), "warehouse_id", "" + g.warehouse, "keyword", g.wareName)
                .getJSONArray("list").getJSONObject(0).getString("store_nums"));
    }

    @Test
    public void deliveryShortOfStockIsRefused() throws Exception {
        logInAsOwner();
        // Only 2 are in stock against an order of 5, so the delivery cannot go through.
        Goods g = goods("发货缺货", 2);
        int id = newOrder(g, 5);
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + id, "status", "1");
        SimpleBackActivity detail = detail(id);
        ((ViewGroup) detail.findViewById(R.id.bottom_layout)).getChildAt(0).performClick();
        ChaodanAddActivity form = screen(nextStarted(detail));
        click(form, R.id.btn_business_submit);
        confirm();
        // The refusal shows as an OrderErrorPopup on the form's window instead of finishing the
        // form.
        waitUntil("the stock error", () -> find(form.getWindow().getDecorView(), OrderErrorPopup.class) != null);
        // The status stays at the 1 that the audit set.
        assertEquals(1, order(id).getInt("status"));
    }
}

