/*
 * Tests the order detail page against orders made through helpers shared from the order manager
 * test. detail opens the page for an order id and returns only once the order number shown matches
 * the backend's, so later steps see loaded data. text reads a label, confirm accepts the top
 * dialog, and menuRow finds a row of the menu popup by its text. Each action test starts a step on
 * the page, waits for the activity to finish, and then checks the order's status code on the
 * backend.
 */
package com.velrovio.frag.orderdtail.chaodan;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.view.v2.orderdetail.CaodanOrderDetailV2Item_ExitView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.OrderManagerFragTest.order;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail: what it shows, approval, rejection and voiding. */
public class CaodanOrderDetailV2FragTest extends AppTestCase {

    /**
     * The wait compares with order_no read from the backend, since the page fills in the number
     * only after its own load.
     */
    public static SimpleBackActivity detail(int orderId) throws Exception {
        SimpleBackActivity aty = open(SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(orderId));
        String no = order(orderId).getString("order_no");
        waitUntil("the detail", () -> no.equals(text(aty, R.id.tv_order_number)));
        return aty;
    }

    public static String text(SimpleBackActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheOrder() throws Exception {
        logInAsOwner();
        Goods g = goods("详情", 100);
        SimpleBackActivity aty = detail(newOrder(g, 3));
        assertEquals(g.customerName, text(aty, R.id.tv_signatrue_customer_name));
        assertEquals(g.warehouseName, text(aty, R.id.tv_order_det_warehouse));
        assertEquals("￥15.00", text(aty, R.id.tv_order_price_sale));
        assertEquals("￥15.00", text(aty, R.id.tv_order_det_shiji));
        // The summary counts one kind of goods and the 3 units ordered in the small pack.
        assertEquals("共1种,售3小", text(aty, R.id.tv_order_title_summary));
        assertTrue(shows(aty.findViewById(R.id.lv_order_det), g.wareName));
    }

    @Test
    public void returnedLineShowsNegativePrices() throws Exception {
        logInAsOwner();
        Goods g = goods("退货", 100);
        // The order goes in directly with one line of quantity 2 at price 5 and is_gift 3, which
        // the detail shows in an exit-view row.
        int id = backendPost("Api/Customer/saveOrder2", "token", token(), "customer_id", "" + g.customer, "warehouse_id", "" + g.warehouse,
                "orders", "[{\"ware_id\":" + g.ware + ",\"spec_id\":" + g.spec + ",\"price\":5,\"quantity\":2,\"is_gift\":3,\"lot_id\":0}]",
                "remark", "").getInt("order_id");
        SimpleBackActivity aty = detail(id);
        ListView list = aty.findViewById(R.id.lv_order_det);
        CaodanOrderDetailV2Item_ExitView row = null;
        // The loop stops at the first row that contains an exit view, so other rows before it are
        // passed over.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            row = find(list.getAdapter().getView(i, null, list), CaodanOrderDetailV2Item_ExitView.class);
        }
        // The unit price 5 and the line total 5 × 2 = 10 both come back negated, as -5 and -10.
        assertEquals("-5", ((TextView) row.findViewById(R.id.tv_small_price)).getText().toString());
        assertEquals("-10", ((TextView) row.findViewById(R.id.tv_small_price_total)).getText().toString());
    }

    @Test
    public void approveAndReject() throws Exception {
        logInAsOwner();
        Goods g = goods("审批", 100);
        // Two separate orders are made, because each action finishes the page and changes that
        // order's status.
        int approved = newOrder(g, 1), rejected = newOrder(g, 1);
        SimpleBackActivity aty = detail(approved);
        ((LinearLayout) aty.findViewById(R.id.bottom_layout)).findViewById(R.id.ll_order_det_ok).performClick();
        confirm();
        waitUntil("the approval", aty::isFinishing);
        // Status 1 follows approval.
        assertEquals(1, order(approved).getInt("status"));

        aty = detail(rejected);
        ((LinearLayout) aty.findViewById(R.id.bottom_layout)).findViewById(R.id.ll_order_det_no).performClick();
        // Rejection asks for a reason first, so the text goes into the dialog's edit field before
        // the same confirm is tapped.
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        find(reason.getWindow().getDecorView(), EditText.class).setText("价格不对");
        confirm();
        waitUntil("the rejection", aty::isFinishing);
        // Status 4 follows rejection.
        assertEquals(4, order(rejected).getInt("status"));
    }

    @Test
    public void unApproveFromTheMenu() throws Exception {
        logInAsOwner();
        int id = newOrder(goods("反审", 100), 1);
        // The order is approved on the backend first, so the menu offers un-approval, which sets
        // the status back to 0.
        backendPost("Api/Util/auditWareOrder", "token", token(), "ware_order_id", "" + id, "status", "1");
        SimpleBackActivity aty = detail(id);
        click(aty, R.id.titlebar_img_menu);
        menuRow("反审批").performClick();
        confirm();
        waitUntil("the un-approval", aty::isFinishing);
        assertEquals(0, order(id).getInt("status"));
    }

    @Test
    public void voidFromTheMenu() throws Exception {
        logInAsOwner();
        voidFromTheMenu(newOrder(goods("作废", 100), 1));
    }

    @Test
    public void voidWithoutCopyRights() throws Exception {
        logInAsOwner();
        int id = newOrder(goods("无复制", 100), 1);
        // The staff login replaces the owner before the page opens, while the order itself was
        // made by the owner.
        logInAsStaff("126,126-08"); // orders and voiding, but not order entry or copying
        voidFromTheMenu(id);
    }

    /** Voids the order from its detail page's menu. */
    private static void voidFromTheMenu(int id) throws Exception {
        SimpleBackActivity aty = detail(id);
        click(aty, R.id.titlebar_img_menu);
        menuRow("作废").performClick();
        confirm();
        waitUntil("the void", aty::isFinishing);
        // Status 5 is the value voiding leaves.
        assertEquals(5, order(id).getInt("status"));
    }

    /** The row of the open menu popup that reads `name`. */
    public static View menuRow(String name) {
        // The popup is the latest one the app has shown, so menuRow must follow the menu tap. An
        // unknown name raises an AssertionError rather than returning null.
        ViewGroup rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_menus);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i)).getText().toString())) return rows.getChildAt(i);
        }
        throw new AssertionError("no menu row " + name);
    }
}
