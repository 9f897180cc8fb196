/*
 * Makes two transfers, each from its own stocked goods to a new warehouse, and sends one back
 * through the backend with status 2 and a remark. It then checks that the first tab of the
 * transfer page leaves out the sent-back transfer and the third tab leaves out the pending one.
 */
package com.velrovio.frag;

import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertFalse;

/** Transfers by status: a pending one in the first tab only, a sent-back one in the third only. */
public class RequisitionFragTest extends Stock {

    @Test
    public void tabsByStatus() throws Exception {
        logInAsOwner();
        // Separate goods give each transfer its own source warehouse name, and the tabs are told
        // apart by those names.
        Goods pending = goods("待审调拨"), back = goods("打回调拨");
        stockIn(pending, 5);
        stockIn(back, 5);
        // nanoTime keeps each target warehouse name unique, even for two calls in the same
        // millisecond.
        transfer(pending, newWarehouse("调入" + System.nanoTime()), 1);
        backendPost("Api/Inventory/invTransferBillOperation", "token", token(), "id",
                transfer(back, newWarehouse("调入" + System.nanoTime()), 1) + "", "status", "2", "remark", "数量不对", "type", "1");
        SimpleBackActivity tabs = open(SimpleBackPage.REQUISITION, null);
        // tab returns the tab's view once it shows the expected transfer; the other transfer's
        // warehouse must then be absent from it.
        assertFalse(shows(tab(tabs, 0, pending.warehouseName), back.warehouseName));
        assertFalse(shows(tab(tabs, 2, back.warehouseName), pending.warehouseName));
    }
}
