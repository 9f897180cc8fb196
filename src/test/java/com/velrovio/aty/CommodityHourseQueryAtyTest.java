package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static org.junit.Assert.assertTrue;

/** Stock-in query: the warehouse picked in the filter drawer leaves that warehouse's stock-ins only. */
public class CommodityHourseQueryAtyTest extends AppTestCase {

    @Test
    public void filterByWarehouse() throws Exception {
        logInAsOwner();
        Goods mine = goods("查询入库", 2), other = goods("别的入库", 3);
        CommodityHourseQueryAty query = start(new Intent(app(), CommodityHourseQueryAty.class));
        ListView list = query.findViewById(R.id.mListview);
        waitUntil("both stock-ins", () -> shows(list, mine.warehouseName) && shows(list, other.warehouseName));
        View drawer = query.findViewById(R.id.content_frame);
        drawer.findViewById(R.id.layout_ware).performClick();
        SimpleBackActivity picker = start(nextStarted(query));
        pickRow(picker.findViewById(R.id.mListview), mine.warehouseName);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        waitUntil("the filtered list", () -> !shows(list, other.warehouseName));
        assertTrue(shows(list, mine.warehouseName));
    }
}
