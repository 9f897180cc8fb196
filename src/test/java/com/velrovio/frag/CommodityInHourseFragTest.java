package com.velrovio.frag;

import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertFalse;

/** Stock-ins by status: a pending one in the first tab only, an approved one in the second only. */
public class CommodityInHourseFragTest extends Stock {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        Goods pending = goods("待审入库"), approved = goods("已审入库");
        stockIn(pending, 3);
        approve("inStorageOperation", stockIn(approved, 4));
        SimpleBackActivity tabs = open(SimpleBackPage.COMMODITYINHOURSE, null);
        assertFalse(shows(tab(tabs, 0, pending.warehouseName), approved.warehouseName));
        assertFalse(shows(tab(tabs, 1, approved.warehouseName), pending.warehouseName));
    }
}
