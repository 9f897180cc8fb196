/*
 * Checks that the stock-out list splits records by status. It stocks two wares into their
 * warehouses and makes a stock-out for each. One stock-out is then moved out of pending through
 * the backend. Finally it opens the tabs screen and checks that each record's warehouse shows only
 * in its own tab.
 */
package com.velrovio.frag;

import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertFalse;

/** Stock-outs by status: a pending one in the first tab only, a voided one in the third only. */
public class CommodityOutHoursetFragTest extends Stock {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        Goods pending = goods("待审出库"), voided = goods("作废出库");
        stockIn(pending, 5);
        stockIn(voided, 5);
        stockOut(pending, 1);
        backendPost("Api/Inventory/outStorageOperation", "token", token(), "id", stockOut(voided, 1) + "", "status", "1", "type", "2");
        SimpleBackActivity tabs = open(SimpleBackPage.COMMODITYINOUT, null);
        assertFalse(shows(tab(tabs, 0, pending.warehouseName), voided.warehouseName));
        assertFalse(shows(tab(tabs, 2, voided.warehouseName), pending.warehouseName));
    }
}
