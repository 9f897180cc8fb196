/*
 * Takes stock of two goods and passes the stock-take screen, its warehouse row and both warehouse
 * names to the shared warehouse-filter check in CommodityHourseQueryAtyTest.
 */
package com.velrovio.aty;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Stock;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;

/** Stock-take query filtered by a warehouse picked in the drawer. */
public class InvenStockQueryAtyTest extends AppTestCase {

    @Test
    public void filterByWarehouse() throws Exception {
        logInAsOwner();
        Goods mine = Stock.goods("查询盘点"), other = Stock.goods("别的盘点");
        Stock.stockTake(mine, 0, 2);
        Stock.stockTake(other, 0, 3);
        CommodityHourseQueryAtyTest.filterByWarehouse(InvenStockQueryAty.class, R.id.layout_ware, mine.warehouseName, other.warehouseName);
    }
}
