/*
 * Three tests start the goods picker with a from type and select-mode extras in its bundle. The
 * first makes one goods on sale and one with status 1, filters by a time-stamped key and opens the
 * line editor for the only listed row. It types a quantity and checks the priced total. The second
 * compares the price label of a priced and an unpriced goods. The third stocks a lot-kept goods in
 * a new warehouse and picks its lot through the lot picker.
 */
package com.velrovio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking goods for stock documents: only goods on sale are listed; a quantity typed on the line editor comes back priced;
 *  a lot goods line takes its lot from the warehouse's lots. */
public class BaseProductSelectActivityTest extends AppTestCase {

    @Test
    public void pickWithQuantity() throws Exception {
        logInAsOwner();
        String key = "入库选" + System.currentTimeMillis();
        // made returns the id of a new record; here it is a unit shared by both goods.
        int bottle = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        // The listed goods has price 3 for the bottle unit, the value the line editor must show.
        newWare(key + "在售", 0, bottle, "3", made("Api/Util/wareSpecSave", "spec", "name", "箱"), "30");
        // The second goods is saved with status 1, and the wait below requires exactly one listed
        // row, the goods on sale.
        made("Api/Ware/wareAdd", "ware", "ware_name", key + "下架", "status", "1",
                "spec_list", "[{\"spec_id\":" + bottle + ",\"price\":\"1\",\"is_large_pack\":0}]");
        ProductSelectActivityExtras extras = new ProductSelectActivityExtras();
        extras.selectMode = true;
        Bundle b = new Bundle();
        b.putSerializable("fromType", ProductSelectActivityFromType.InAdd);
        b.putSerializable("fromExtras", extras);
        BaseProductSelectActivity select = start(new Intent(app(), BaseProductSelectActivity.class).putExtras(b));
        type(select, R.id.et_keyword, key);
        ListView lv = select.findViewById(R.id.lv);
        waitUntil("the goods on sale", () -> lv.getAdapter().getCount() == 1 && shows(lv, key + "在售"));

        tapRow(lv, 0);
        BaseProductEditActivity edit = start(nextStarted(select));
        View small = edit.findViewById(R.id.small_pack_root_layout);
        waitUntil("the line editor", () -> small.getVisibility() == View.VISIBLE);
        assertEquals("3", ((EditText) edit.findViewById(R.id.small_pack_edit_price)).getText().toString());
        // Quantity 2 at price 3 gives a total of 6; the prefix check allows any decimal tail after
        // it.
        type(edit, R.id.small_pack_edit_num, "2");
        edit.findViewById(R.id.tv_total_submit).performClick();
        waitUntil("the line picked", edit::isFinishing);
        assertTrue(((TextView) select.findViewById(R.id.tv_total_price)).getText().toString().startsWith("¥ 6"));
        click(select, R.id.btn_submit);
        // Submit finishes the picker at once, so no wait is needed.
        assertTrue(select.isFinishing());
    }

    @Test
    public void unpricedGoodsShowNoPrice() throws Exception {
        logInAsOwner();
        String key = "标价" + System.currentTimeMillis();
        int bottle = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        newWare(key + "有价", 0, bottle, "3", 0, "");
        // An empty price string makes the goods without a price.
        newWare(key + "无价", 0, bottle, "", 0, "");
        ProductSelectActivityExtras extras = new ProductSelectActivityExtras();
        extras.selectMode = true;
        Bundle b = new Bundle();
        b.putSerializable("fromType", ProductSelectActivityFromType.InAdd);
        b.putSerializable("fromExtras", extras);
        BaseProductSelectActivity select = start(new Intent(app(), BaseProductSelectActivity.class).putExtras(b));
        ListView lv = select.findViewById(R.id.lv);
        // Each search narrows the list to one goods, so the first laid-out row is the one checked.
        type(select, R.id.et_keyword, key + "有价");
        waitUntil("the priced goods", () -> lv.getAdapter().getCount() == 1 && shows(lv, key + "有价"));
        TextView price = layoutFirstRow(lv).findViewById(R.id.tv_sale_price);
        assertTrue(price.getText().toString().endsWith("3/瓶"));

        // the other goods come into the same row of the list
        type(select, R.id.et_keyword, key + "无价");
        waitUntil("the goods without a price", () -> lv.getAdapter().getCount() == 1 && shows(lv, key + "无价"));
        price = layoutFirstRow(lv).findViewById(R.id.tv_sale_price);
        // The unpriced goods leaves the price label empty rather than showing zero.
        assertEquals("", price.getText().toString());
    }

    private static View layoutFirstRow(ListView lv) {
        // A ListView creates its child views only during layout, so it is measured and laid out at
        // a fixed 480 by 800 before child 0 is read. Without this, getChildAt would return null.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv.getChildAt(0);
    }

    @Test
    public void lotFromLotPicker() throws Exception {
        logInAsOwner();
        String key = "批次选" + System.currentTimeMillis();
        int bottle = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        // lot 1 makes the goods kept by lot; the stock-in below gives the warehouse one lot of 5
        // named after the key.
        int ware = made("Api/Ware/wareAdd", "ware", "ware_name", key, "status", "0", "lot", "1",
                "spec_list", "[{\"spec_id\":" + bottle + ",\"price\":\"3\",\"is_large_pack\":0}]");
        int house = made("Api/Inventory/saveWareHouse", "warehouse", "name", "仓" + key);
        backendPost("Api/Inventory/saveInStorage", "token", UserCache.getInstance(app()).getToken(), "warehouse_id", "" + house, "orders",
                "[{\"ware_id\":" + ware + ",\"spec_id\":" + bottle + ",\"quantity\":\"5\",\"lot_name\":\"L" + key + "\"}]");
        ProductSelectActivityExtras extras = new ProductSelectActivityExtras();
        extras.selectMode = true;
        // The warehouse id in the extras ties the line to the warehouse that holds the stocked
        // lot.
        extras.warehouse_id = house;
        Bundle b = new Bundle();
        b.putSerializable("fromType", ProductSelectActivityFromType.OutAdd);
        b.putSerializable("fromExtras", extras);
        BaseProductSelectActivity select = start(new Intent(app(), BaseProductSelectActivity.class).putExtras(b));
        type(select, R.id.et_keyword, key);
        ListView lv = select.findViewById(R.id.lv);
        waitUntil("the lot goods", () -> lv.getAdapter().getCount() == 1);
        tapRow(lv, 0);
        BaseProductEditActivity edit = start(nextStarted(select));
        View lotRow = edit.findViewById(R.id.lot_root_layout);
        waitUntil("the lot row", () -> lotRow.getVisibility() == View.VISIBLE);
        click(edit, R.id.lot_number_select);
        LotSelectActivity lots = start(nextStarted(edit));
        RecyclerView rv = lots.findViewById(R.id.recycleView);
        waitUntil("the lots in the warehouse", () -> rv.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes unspecified specs, and the 1000-square layout lets the holder for
        // position 0 exist before it is clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(lots.isFinishing());
        // The lot name sent with the stock-in comes back in the editor's lot field.
        assertEquals("L" + key, ((EditText) edit.findViewById(R.id.lot_edit_number)).getText().toString());
    }
}
