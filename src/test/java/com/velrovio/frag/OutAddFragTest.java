package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.pop.OrderErrorPopup;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new stock-out of goods in stock; one of more than is in stock is refused with the stock shown. */
public class OutAddFragTest extends Stock {

    /** The stock-out form with its warehouse and type picked and `quantity` of the ware added. */
    static SimpleBackActivity form(Goods g, String quantity) throws Exception {
        Bundle b = new Bundle();
        b.putInt("type", 1);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYINOUTAdd, b);
        click(add, R.id.tv_ware);
        pick(start(nextStarted(add)), R.id.mListview, g.warehouseName);
        click(add, R.id.tv_type);
        pick(start(nextStarted(add)), R.id.lv, "领用出库");
        InAddFragTest.addWare(add, g.wareName, quantity);
        click(add, R.id.btn_business_submit);
        InAddFragTest.confirm();
        return add;
    }

    @Test
    public void newStockOut() throws Exception {
        logInAsOwner();
        Goods g = goods("出库");
        stockIn(g, 5);
        SimpleBackActivity add = form(g, "2");
        waitUntil("the form closed", add::isFinishing);
        JSONObject r = waitForRow("outstorage", "warehouse_id", g.warehouse + "");
        assertEquals("1", r.getString("type_id"));
        assertEquals(2, r.getJSONArray("orders").getJSONObject(0).getDouble("store_nums"), 0);
    }

    @Test
    public void moreThanInStock() throws Exception {
        logInAsOwner();
        Goods g = goods("缺货出库");
        stockIn(g, 5);
        SimpleBackActivity add = form(g, "9");
        OrderErrorPopup[] popup = new OrderErrorPopup[1];
        waitUntil("the stock error", () -> (popup[0] = find(LifecycleHelp.INSTANCE.topActivity().getWindow().getDecorView(), OrderErrorPopup.class)) != null);
        View list = popup[0].findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        assertTrue(OrderManagerFragTest.shows(list, g.wareName));
        assertTrue(OrderManagerFragTest.shows(list, "可用库存:5"));
        assertFalse(add.isFinishing());
        assertEquals(null, row("outstorage", "warehouse_id", g.warehouse + ""));
    }
}
