/*
 * Runs the shared warehouse filter check against the stock-out query screen, with a stock-out bill
 * in each of two warehouses.
 */
package com.velrovio.aty;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Stock;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;

/** Stock-out query filtered by a warehouse picked in the drawer. */
public class CommodityOutHourseQueryAtyTest extends AppTestCase {

    @Test
    public void filterByWarehouse() throws Exception {
        logInAsOwner();
        Goods mine = Stock.goods("查询出库"), other = Stock.goods("别的出库");
        // Each goods is stocked with 5 and then has 1 taken out, so both warehouses have a
        // stock-out bill to filter.
        for (Goods g : new Goods[]{mine, other}) {
            Stock.stockIn(g, 5);
            Stock.stockOut(g, 1);
        }
        CommodityHourseQueryAtyTest.filterByWarehouse(CommodityOutHourseQueryAty.class, R.id.layout_ware, mine.warehouseName, other.warehouseName);
    }
}
