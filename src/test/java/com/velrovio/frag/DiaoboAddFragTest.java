package com.velrovio.frag;

import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;

/** A new transfer: out and in warehouses from the picker, a ware in stock through the goods picker (scanned again, it stays one line). */
public class DiaoboAddFragTest extends Stock {

    @Test
    public void newTransfer() throws Exception {
        logInAsOwner();
        Goods g = goods("调拨");
        stockIn(g, 5);
        String to = "调入仓" + System.nanoTime();
        int toId = newWarehouse(to);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.REQUISITIONADD, b);
        click(add, R.id.tv_out);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        click(add, R.id.tv_in);
        pick(start(nextStarted(add)), R.id.mListview, to);
        InAddFragTest.addWare(add, g.wareName, "3");
        click(add, R.id.tv_receipt_add_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", add::isFinishing);
        JSONObject r = waitForRow("transfer", "from_warehouse_id", g.warehouse + "");
        assertEquals(toId + "", r.getString("to_warehouse_id"));
        assertEquals(3, r.getJSONArray("orders").getJSONObject(0).getDouble("ware_count"), 0);
    }

    @Test
    public void scanAWareAlreadyOnTheForm() throws Exception {
        logInAsOwner();
        Goods g = OrderManagerFragTest.goods("扫码调拨", 5);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.REQUISITIONADD, b);
        click(add, R.id.tv_out);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        InAddFragTest.addWare(add, g.wareName, "2");
        InAddFragTest.scanWare(add, g.barcode, "1");
        assertEquals(1, InAddFragTest.lines(add));
    }
}
