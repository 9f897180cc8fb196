package com.velrovio.frag;

import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertFalse;

/** Stock-takes by status: a pending one in the first tab only, an approved one in the second only. */
public class InvenStockFragTest extends Stock {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        Goods pending = goods("待审盘点"), approved = goods("已审盘点");
        stockTake(pending, 0, 2);
        approve("icBillOperation", stockTake(approved, 0, 3));
        SimpleBackActivity tabs = open(SimpleBackPage.INVENSTOCK, null);
        assertFalse(shows(tab(tabs, 0, pending.warehouseName), approved.warehouseName));
        assertFalse(shows(tab(tabs, 1, approved.warehouseName), pending.warehouseName));
    }
}
