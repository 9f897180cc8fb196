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

/** A new sales return: customer, warehouse and a returned ware with its quantity and price. */
public class SellOutAddFragTest extends Finance {

    @Test
    public void newReturn() throws Exception {
        logInAsOwner();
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
        GoodInfoActivity goods = start(parceled(nextStarted(add)));
        type(goods, R.id.et_keyword, "退货可乐" + key);
        pick(goods, R.id.lv, "退货可乐" + key);
        GoodsChoseEditAty edit = start(nextStarted(goods));
        waitUntil("the ware", () -> ((TextView) edit.findViewById(R.id.tv_name)).getText().length() > 0);
        type(edit, R.id.et_base_num, "2");
        click(edit, R.id.btn_submit);
        click(goods, R.id.btn_submit);
        assertEquals("提交(1)", ((TextView) add.findViewById(R.id.btn_sell_out_add)).getText().toString());

        click(add, R.id.btn_sell_out_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject r = waitForRow("srbill", "customer_id", customerId + "");
        assertEquals(warehouseId + "", r.getString("warehouse_id"));
        assertTrue(r.get("orders").toString().contains("\"ware_id\":" + wareId));
    }
}
