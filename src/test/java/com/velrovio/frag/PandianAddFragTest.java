package com.velrovio.frag;

import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;

/** A new stock-take: warehouse from the picker, a ware counted above its book stock, the difference sent. */
public class PandianAddFragTest extends Stock {

    @Test
    public void newStockTake() throws Exception {
        logInAsOwner();
        Goods g = goods("盘点");
        stockIn(g, 5);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.INVENSTOCKADD, b);
        click(add, R.id.tv_ware);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        InAddFragTest.addWare(add, g.wareName, R.id.pandian_edit_num, "7");
        click(add, R.id.tv_receipt_add_submit);
        InAddFragTest.confirm();
        waitUntil("the form closed", add::isFinishing);
        JSONObject line = waitForRow("icbill", "warehouse_id", g.warehouse + "").getJSONArray("orders").getJSONObject(0);
        assertEquals(5, line.getDouble("before_ware_count"), 0);
        assertEquals(2, line.getDouble("diff_count"), 0);
    }
}
