/*
 * One test walks a sale order from the order form to the lot picker and back, using helpers from
 * the order form and goods picker tests. lotGoods and oneLotRow are public static so other tests
 * can set up lot goods and a laid-out lot list. After the lot is picked and a quantity submitted,
 * the test compares the saved line's lot_id with the id the backend's lot list gives for that
 * warehouse and goods.
 */
package com.velrovio.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.ui.caodan.ChaodanAddActivity;
import com.velrovio.ui.caodan.ChaodanProductEditActivity;
import com.velrovio.ui.caodan.ChaodanProductSelectActivity;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.order;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.closed;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.newOrderForm;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.screen;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.submitAndConfirm;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.edit;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.picker;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.shown;
import static org.junit.Assert.assertEquals;

/** Choosing the lot of an order line from the lots in the warehouse. */
public class LotSelectActivityTest extends AppTestCase {

    /** Goods kept by lot, with 20 in its warehouse in the one lot lotName, made 2026-01-01 and due 2027-01-01. */
    public static Goods lotGoods(String name, String lotName) throws Exception {
        // The goods helper makes the base goods; the next post saves the same ware id with lot 1
        // to turn on lot keeping.
        Goods g = goods(name, 0);
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + g.ware, "lot", "1");
        // The stock-in of 20 at price 3 under lotName gives the warehouse its single lot, whose
        // usable stock is checked later.
        backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", "" + g.warehouse, "orders",
                "[{\"ware_id\":" + g.ware + ",\"spec_id\":" + g.spec + ",\"quantity\":20,\"price\":3,\"lot_name\":\"" + lotName + "\","
                        + "\"start_time\":\"2026-01-01\",\"end_time\":\"2027-01-01\"}]");
        return g;
    }

    /** The lot list of an open LotSelectActivity, laid out once its one lot has arrived. */
    public static RecyclerView oneLotRow(LotSelectActivity lots) {
        RecyclerView list = lots.findViewById(R.id.recycleView);
        waitUntil("the lots", () -> list.getAdapter().getItemCount() == 1);
        // Exact 1000 by 1000 specs let the RecyclerView create its first child, which callers read
        // with getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void pickTheLotOfASaleLine() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = lotGoods("批次", "L2026A");
        ChaodanAddActivity form = newOrderForm(main, g, null);
        ChaodanProductSelectActivity select = picker(form);
        ChaodanProductEditActivity edit = edit(select, g.wareName);
        // shown returns the lot field once it is visible; clicking it starts the lot picker.
        EditText lot = shown(edit, R.id.lot_edit_number);
        lot.performClick();

        LotSelectActivity lots = screen(nextStarted(edit));
        RecyclerView list = oneLotRow(lots);
        // The usable stock equals the 20 stocked in by lotGoods.
        assertEquals("可用库存:20", ((TextView) list.getChildAt(0).findViewById(R.id.kc_usable)).getText().toString());
        list.getChildAt(0).performClick();
        closed(lots);
        // The picked lot's name fills the field the test held from before the picker opened.
        assertEquals("L2026A", lot.getText().toString());

        type(edit, R.id.small_pack_edit_num, "2");
        click(edit, R.id.tv_total_submit);
        closed(edit);
        click(select, R.id.btn_submit);
        closed(select);
        JSONObject line = order(submitAndConfirm(form).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order"))
                .getJSONArray("orders").getJSONObject(0);
        // The saved line holds the lot's id, not its name, so the id is read from the backend's
        // lot list for this warehouse and goods. With one lot, entry 0 is the one picked.
        String lotId = backendPost("Api/Inventory/lotSelect", "token", token(), "warehouse_id", "" + g.warehouse, "ware_id", "" + g.ware)
                .getJSONArray("list").getJSONObject(0).getString("id");
        assertEquals(lotId, line.getString("lot_id"));
    }
}
