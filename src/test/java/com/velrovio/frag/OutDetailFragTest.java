package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A stock-out's detail: its number, warehouse and goods; approved by its button. */
public class OutDetailFragTest extends Stock {

    @Test
    public void showAndApprove() throws Exception {
        logInAsOwner();
        Goods g = goods("出库详情");
        stockIn(g, 5);
        int id = stockOut(g, 2);
        SimpleBackActivity det = InDetailFragTest.detail(SimpleBackPage.COMMODITYINOUTDET, id);
        assertEquals(row("outstorage", "id", id + "").getString("ref"), ((TextView) det.findViewById(R.id.tv_sno)).getText().toString());
        assertEquals(g.warehouseName, ((TextView) det.findViewById(R.id.tv_ware)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(det.findViewById(R.id.lv), g.wareName));

        click(det, R.id.ll_function);
        InAddFragTest.confirm();
        waitUntil("approved", () -> "1".equals(InDetailFragTest.status("outstorage", id)));
    }
}
