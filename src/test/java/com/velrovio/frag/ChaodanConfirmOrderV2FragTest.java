/*
 * Covers the order review step reached from the new-order form's submit button. One case submits
 * three units and checks the review page's customer and total, then the saved order and the id
 * passed to the next page. Another asks for more than the available stock and expects the stock
 * error popup with no page started. A third confirms twice quickly and expects a single saved
 * order. Each order is found on the backend by a timestamped remark.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.pop.OrderErrorPopup;
import com.velrovio.ui.caodan.ChaodanAddActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;
import java.util.List;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.idOf;
import static com.velrovio.frag.OrderManagerFragTest.order;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2FragTest.confirm;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.newOrderForm;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.screen;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.addSale;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review and submit: the stock check, the summary page and the save. */
public class ChaodanConfirmOrderV2FragTest extends AppTestCase {

    @Test
    public void submitTheOrder() throws Exception {
        MainActivity main = logInAsOwner();
        // The second argument of goods is the available stock: the short-stock case below passes 2
        // and reads 可用库存:2 back.
        Goods g = goods("提交", 100);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        addSale(form, g.wareName, "3");
        String remark = "下午送" + System.currentTimeMillis();
        type(form, R.id.et_foot_remark, remark);
        click(form, R.id.btn_business_submit);
        SimpleBackActivity review = screen(nextStarted(form));
        assertEquals(g.customerName, ((TextView) review.findViewById(R.id.tv_signatrue_customer_name)).getText().toString());
        // Three units total ￥15.00, so the goods cost 5.00 a unit; the saved order_amount checked
        // below is the same 15.00.
        assertEquals("￥15.00", ((TextView) review.findViewById(R.id.tv_order_det_shiji)).getText().toString());
        click(review, R.id.dtv_order_det_ok);
        confirm();
        // Saving starts the next page with the new order's id under order in its DATA_KEY bundle,
        // which is compared with the saved id below.
        Intent manager = nextStarted(review);
        // The timestamped remark makes this the only order that can match.
        JSONObject saved = order(idOf("order", "remark", remark));
        assertEquals(manager.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order"), saved.getInt("id"));
        assertEquals(g.customer, saved.getInt("customer_id"));
        assertEquals(g.warehouse, saved.getInt("warehouse_id"));
        JSONObject line = saved.getJSONArray("orders").getJSONObject(0);
        assertEquals(g.ware, line.getInt("ware_id"));
        assertEquals(3, line.getInt("quantity"));
        assertEquals("15.00", saved.getString("order_amount"));
    }

    @Test
    public void shortStockStopsTheOrder() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("缺货", 2);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        addSale(form, g.wareName, "5");
        click(form, R.id.btn_business_submit);
        // A one-element array lets the wait's lambda hand back the popup it finds.
        OrderErrorPopup[] popup = new OrderErrorPopup[1];
        waitUntil("the stock error", () -> (popup[0] = find(form.getWindow().getDecorView(), OrderErrorPopup.class)) != null);
        View list = popup[0].findViewById(R.id.recyclerView);
        // The popup's list gets an exact 1000 px width and at most 1000 px of height, then a
        // layout, so that it builds its rows before their text is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        assertTrue(shows(list, g.wareName));
        assertTrue(shows(list, "可用库存:2"));
        // Nothing was started from the form, so the review page never opened.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void twoQuickConfirmsSaveOneOrder() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("双击", 100);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        addSale(form, g.wareName, "1");
        String remark = "双击" + System.currentTimeMillis();
        type(form, R.id.et_foot_remark, remark);
        click(form, R.id.btn_business_submit);
        SimpleBackActivity review = screen(nextStarted(form));
        // OK is clicked twice before either confirmation is answered, which is the quick double
        // tap under test.
        click(review, R.id.dtv_order_det_ok);
        click(review, R.id.dtv_order_det_ok);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Answers the two most recent dialogs, the ones raised by the two clicks, with their
        // positive button.
        for (Dialog d : shown.subList(shown.size() - 2, shown.size())) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        nextStarted(review);
        // Waits a further 1.5 s so that a second save, if one were sent, would reach the backend
        // before the orders are counted.
        long settled = System.currentTimeMillis() + 1500;
        waitUntil("any second save", () -> System.currentTimeMillis() > settled);
        int saved = 0;
        // Every stored order is scanned and those carrying this run's remark are counted; exactly
        // one must exist.
        JSONObject orders = backendData().getJSONObject("rows").getJSONObject("order");
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            if (remark.equals(orders.getJSONObject(it.next()).optString("remark"))) saved++;
        }
        assertEquals(1, saved);
    }
}
