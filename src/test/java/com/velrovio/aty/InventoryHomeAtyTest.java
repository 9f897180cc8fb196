package com.velrovio.aty;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.shows;
import static org.junit.Assert.assertTrue;

/** Stock query: a ware searched by name shows its total stock and the stock per warehouse. */
public class InventoryHomeAtyTest extends AppTestCase {

    @Test
    public void searchByName() throws Exception {
        logInAsOwner();
        Goods g = goods("库存查询", 8);
        InventoryHomeAty home = start(new Intent(app(), InventoryHomeAty.class));
        EditText search = home.findViewById(R.id.et_inventory_home_search);
        search.setText(g.wareName);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView count = home.findViewById(R.id.tv_inventory_home_count);
        waitUntil("the search", () -> count.getText().toString().endsWith("共有1种商品"));
        assertTrue(shows(home.findViewById(R.id.mListview), g.wareName));
        assertTrue(shows(home.findViewById(R.id.mListview), "库存总量：8"));
        assertTrue(shows(home.findViewById(R.id.mListview), g.warehouseName + "：8"));
    }
}
