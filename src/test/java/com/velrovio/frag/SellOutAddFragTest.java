/*
 * Drives the sales-return pages. The first test picks a customer and a warehouse, and adds one
 * ware with quantity 2 through the goods picker and its edit page. It submits, then checks that
 * the saved backend bill holds the customer, the warehouse and the ware. The second test saves a
 * bill through the API with one ware at quantity 0. It opens the bill's edit page from the detail
 * menu, and expects submitting it to be refused with a toast naming that ware.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new sales return: customer, warehouse and a returned ware with its quantity and price; an edited one needs a quantity for each ware. */
public class SellOutAddFragTest extends Finance {

    @Test
    public void newReturn() throws Exception {
        logInAsOwner();
        // One time key shared by all names, so each search and pick matches only this run's
        // customer, ware and warehouse.
        String key = "" + System.currentTimeMillis();
        int customerId = newCustomer("退货客户" + key);
        int wareId = newWare("退货可乐" + key, "3");
        int warehouseId = newWarehouse("退货仓" + key);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.SELLOUTADD, b);

        add.findViewById(R.id.ll_sell_out_customer).performClick();
        CustomerManagerAty2 customers = start(nextStarted(add));
        type(customers, R.id.search_name, "退货客户" + key);
        pick(customers, R.id.mListview, "退货客户" + key);
        add.findViewById(R.id.ll_sell_out_warehouse).performClick();
        pick(start(nextStarted(add)), R.id.mListview, "退货仓" + key);

        add.findViewById(R.id.iv_sell_out_commodity).performClick();
        // The goods page is built from the started intent after it passes through parceled.
        GoodInfoActivity goods = start(parceled(nextStarted(add)));
        type(goods, R.id.et_keyword, "退货可乐" + key);
        pick(goods, R.id.lv, "退货可乐" + key);
        GoodsChoseEditAty edit = start(nextStarted(goods));
        // The edit page loads the ware asynchronously, so quantity is typed only after its name
        // shows.
        waitUntil("the ware", () -> ((TextView) edit.findViewById(R.id.tv_name)).getText().length() > 0);
        type(edit, R.id.et_base_num, "2");
        click(edit, R.id.btn_submit);
        // Submitting the edit page and then the goods picker returns the chosen ware to the add
        // page.
        click(goods, R.id.btn_submit);
        // The submit button counts the chosen wares, one here.
        assertEquals("提交(1)", ((TextView) add.findViewById(R.id.btn_sell_out_add)).getText().toString());

        click(add, R.id.btn_sell_out_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject r = waitForRow("srbill", "customer_id", customerId + "");
        assertEquals(warehouseId + "", r.getString("warehouse_id"));
        // The saved orders field is JSON text, so the ware is found by its ware_id entry.
        assertTrue(r.get("orders").toString().contains("\"ware_id\":" + wareId));
    }

    @Test
    public void editedReturnNeedsAQuantityForEveryWare() throws Exception {
        logInAsOwner();
        String key = "" + System.currentTimeMillis();
        StringBuilder orders = new StringBuilder();
        // Two wares: the first at quantity 2 and the second at quantity 0, the empty quantity the
        // edit page must refuse.
        for (String[] w : new String[][]{{"有数可乐" + key, "2"}, {"无数雪碧" + key, "0"}}) {
            int ware = newWare(w[0], "3");
            // Each order line needs a spec id, taken from the first spec in the ware's stored spec
            // list.
            String spec = row("ware", "id", ware + "").getJSONArray("spec_list").getJSONObject(0).getString("spec_id");
            // Opens the array with "[" before the first line and a comma before the second; the
            // closing "]" is added when posting. ware_money is 3 times the count, giving "6" for 2
            // and "0" for 0.
            orders.append(orders.length() == 0 ? "[" : ",").append("{\"ware_id\":").append(ware).append(",\"spec_id\":").append(spec)
                    .append(",\"ware_count\":\"").append(w[1]).append("\",\"ware_price\":\"3\",\"ware_money\":\"").append(3 * Integer.parseInt(w[1])).append("\"}");
        }
        // sale_money 6 is the sum of both lines, 6 plus 0. data_id in the response is the new
        // bill's id.
        int id = backendPost("Api/Inventory/saveSrBill", "token", token(), "customer_id", newCustomer("空数客户" + key) + "",
                "warehouse_id", newWarehouse("空数仓" + key) + "", "order_id", "0", "sale_money", "6", "orders", orders + "]",
                "rejection_count", "2", "remark", "", "code", key, "sign_id", "0", "pic", "").getInt("data_id");
        Bundle b = new Bundle();
        b.putInt("order_id", id);
        SimpleBackActivity det = open(SimpleBackPage.SELLOUTDET, b);
        TextView name = det.findViewById(R.id.tv_sell_out_det_customer_name);
        // The detail must have loaded before its menu can open the edit page.
        waitUntil("the detail", () -> name.getText().length() > 0);
        click(det, R.id.titlebar_img_menu);
        // The menu is a popup window; its update item opens the edit page for this bill.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(nextStarted(det));

        click(edit, R.id.btn_sell_out_add);
        // The quantity-0 ware is reported as having an empty quantity, by its name.
        assertEquals("无数雪碧" + key + "数量不能为空", lastToast());
    }
}
