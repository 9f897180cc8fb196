package com.velrovio.frag;

import android.os.Bundle;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A transfer's detail: number, both warehouses, date and goods; approved by its pass button. */
public class DiaoboDetailFragTest extends Stock {

    @Test
    public void showAndPass() throws Exception {
        logInAsOwner();
        Goods g = goods("调拨详情");
        stockIn(g, 5);
        String to = "调入仓" + System.nanoTime();
        int id = transfer(g, newWarehouse(to), 2);
        Bundle b = new Bundle();
        b.putInt("mOrderId", id);
        SimpleBackActivity det = open(SimpleBackPage.REQUISITIONDET, b);
        waitUntil("the detail", () -> ((TextView) det.findViewById(R.id.tv_sno)).getText().length() > 0);
        assertEquals(g.warehouseName, ((TextView) det.findViewById(R.id.tv_out)).getText().toString());
        assertEquals(to, ((TextView) det.findViewById(R.id.tv_in)).getText().toString());
        assertEquals(DAY, ((TextView) det.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(det.findViewById(R.id.lv), g.wareName));

        click(det, R.id.ll_ok);
        InAddFragTest.confirm();
        waitUntil("passed", () -> "1".equals(InDetailFragTest.status("transfer", id)));
    }
}
