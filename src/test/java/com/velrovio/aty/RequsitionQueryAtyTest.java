/*
 * Makes two transfers out of two different source warehouses into a third goods' warehouse, then
 * checks that the transfer query screen filters by the out warehouse picked in its drawer.
 */
package com.velrovio.aty;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Stock;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;

/** Transfer query filtered by the out warehouse picked in the drawer. */
public class RequsitionQueryAtyTest extends AppTestCase {

    @Test
    public void filterByOutWarehouse() throws Exception {
        logInAsOwner();
        Goods mine = Stock.goods("查询调出"), other = Stock.goods("别的调出");
        Goods to = Stock.goods("调入");
        // Each source gets 5 units in before 1 is transferred out, so each transfer has stock
        // behind it.
        for (Goods g : new Goods[]{mine, other}) {
            Stock.stockIn(g, 5);
            Stock.transfer(g, to.warehouse, 1);
        }
        // Reuses the warehouse-filter check from the commodity query test, with the out-warehouse
        // layout as the picker and the two source warehouse names.
        CommodityHourseQueryAtyTest.filterByWarehouse(RequsitionQueryAty.class, R.id.layout_out, mine.warehouseName, other.warehouseName);
    }
}
