/*
 * Covers the line editor screen reached from the goods picker. Each test builds an order form with
 * the helpers of the form and picker tests and adds lines of a given kind. It checks the totals
 * shown on the editor, the picker and the form, then saves through the review page and reads the
 * saved lines back from the backend. Saved lines are told apart by their is_gift value and spec
 * id, because every kind of line shares the orders array. The history tests check what the editor
 * shows for a customer's earlier sale and for a unit the ware no longer has.
 */
package com.velrovio.ui.caodan;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.pop.SaleHistoryPopup;
import com.velrovio.ui.LotSelectActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.newOrder;
import static com.velrovio.frag.OrderManagerFragTest.order;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.ui.LotSelectActivityTest.lotGoods;
import static com.velrovio.ui.LotSelectActivityTest.oneLotRow;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.closed;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.fromDetailMenu;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.newOrderForm;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.submitAndConfirm;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.ui.caodan.ChaodanAddActivityTest.screen;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.addLine;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.addSale;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.edit;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.picker;
import static com.velrovio.ui.caodan.ChaodanProductSelectActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing an order line: quantities in both units, a changed price and a gift. */
public class ChaodanProductEditActivityTest extends AppTestCase {

    /**
     * Reads the shown text of a view on the editor. The cast fails if the id names anything but a
     * TextView.
     */
    private static String text(ChaodanProductEditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void saleWithGiftInTwoUnits() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("编辑", 100);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        ChaodanProductSelectActivity select = picker(form);
        ChaodanProductEditActivity edit = edit(select, g.wareName);
        // The case field shows only after the ware's info has loaded, and shown waits for that.
        EditText cases = shown(edit, R.id.large_pack_edit_num);
        // The case price is filled in before anything is typed.
        assertEquals("50", text(edit, R.id.large_pack_edit_price));
        cases.setText("1");
        type(edit, R.id.small_pack_edit_num, "2");
        type(edit, R.id.small_pack_edit_price, "4.5");
        type(edit, R.id.gift_small_edit_num, "1");
        // 59.00 is 1 case at 50 plus 2 small units at 4.5, that is 50 + 9. The gift adds nothing.
        assertEquals("59.00", text(edit, R.id.tv_total_price));
        click(edit, R.id.tv_total_submit);
        // Submitting finishes the editor. The picker's submit then finishes the picker and hands
        // its lines to the form.
        closed(edit);
        click(select, R.id.btn_submit);
        closed(select);
        assertEquals("59.00", ((TextView) form.findViewById(R.id.tv_bottom_price_total)).getText().toString());

        // The intent the review page starts carries the new order's id.
        int id = submitAndConfirm(form).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order");
        JSONArray lines = order(id).getJSONArray("orders");
        // The case, the small units and the gift are saved as three separate lines.
        assertEquals(3, lines.length());
        for (int i = 0; i < 3; i++) {
            JSONObject l = lines.getJSONObject(i);
            int spec = l.getInt("spec_id");
            // Each line is checked by kind and spec, whatever order the lines come in. The gift
            // must be one small unit at a price of 0, and joining the values into one string makes
            // a mismatch show all three.
            if (l.getInt("is_gift") == 1) assertEquals(g.spec + " 1 0", spec + " " + l.getInt("quantity") + " " + l.getInt("price"));
            else if (spec == g.caseSpec) assertEquals("1 50", l.getInt("quantity") + " " + l.getString("price"));
            else assertEquals("2 4.5", l.getInt("quantity") + " " + l.getString("price"));
        }
    }

    @Test
    public void returnLineNeedsAReturnWarehouseAndLowersTheTotal() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("退货", 100);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        // Choosing a return line before a return warehouse is refused with this toast.
        click(form, R.id.chaodan_sale_tuihuo);
        assertEquals("请选择退货仓库", lastToast());
        click(form, R.id.tv_business_tuihuo_warehouse);
        SimpleBackActivity warehouses = screen(nextStarted(form));
        pickRow(warehouses.findViewById(R.id.mListview), g.warehouseName);
        closed(warehouses);
        // 3 sold and 1 returned at 5 each: the return field shows 5.00, and the form total is 3 ×
        // 5 − 5 = 10.00.
        addSale(form, g.wareName, "3");
        addLine(form, R.id.chaodan_sale_tuihuo, g.wareName, "1");
        assertEquals("5.00", ((TextView) form.findViewById(R.id.et_exit_price_text)).getText().toString());
        assertEquals("10.00", ((TextView) form.findViewById(R.id.tv_bottom_price_total)).getText().toString());

        JSONObject saved = order(submitAndConfirm(form).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order"));
        // The return warehouse is saved as sr_warehouse_id, and the sale and the return make two
        // lines.
        assertEquals(g.warehouse, saved.getInt("sr_warehouse_id"));
        assertEquals("10.00", saved.getString("order_amount"));
        assertEquals(2, saved.getJSONArray("orders").length());
    }

    @Test
    public void returnLineOfALotSendsTheLotsDate() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = lotGoods("退批", "L2026R");
        ChaodanAddActivity form = newOrderForm(main, g, null);
        click(form, R.id.tv_business_tuihuo_warehouse);
        SimpleBackActivity warehouses = screen(nextStarted(form));
        pickRow(warehouses.findViewById(R.id.mListview), g.warehouseName);
        closed(warehouses);
        ChaodanProductSelectActivity select = picker(form, R.id.chaodan_sale_tuihuo);
        ChaodanProductEditActivity edit = edit(select, g.wareName);
        // The lot row shows only once the ware's info has loaded.
        waitUntil("the lot row", () -> edit.findViewById(R.id.lot_root_layout) != null && edit.findViewById(R.id.lot_root_layout).isShown());
        click(edit, R.id.lot_number_select);
        LotSelectActivity lots = screen(nextStarted(edit));
        // oneLotRow gives the lot list once it holds its row. Tapping the first child picks that
        // lot, and the list closes.
        RecyclerView list = oneLotRow(lots);
        list.getChildAt(0).performClick();
        closed(lots);
        shown(edit, R.id.small_pack_edit_num).setText("1");
        click(edit, R.id.tv_total_submit);
        closed(edit);
        click(select, R.id.btn_submit);
        closed(select);

        JSONObject line = order(submitAndConfirm(form).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order"))
                .getJSONArray("orders").getJSONObject(0);
        // The return line comes back with is_gift 3, and its out_time must carry the chosen lot's
        // date.
        assertEquals(3, line.getInt("is_gift"));
        assertEquals("2026-01-01", line.optString("out_time"));
    }

    @Test
    public void exchangeAndCashLinesCarryNoPrice() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("换兑", 100);
        ChaodanAddActivity form = newOrderForm(main, g, null);
        addSale(form, g.wareName, "2");
        // Exchange and cash lines take their quantity in their own fields instead of
        // small_pack_edit_num.
        addLine(form, R.id.chaodan_sale_huanhuo, R.id.exchange_small_edit_num, g.wareName, "1");
        addLine(form, R.id.chaodan_sale_duifu, R.id.cash_small_edit_num, g.wareName, "3");
        // Only the sale counts toward the total, 2 × 5 = 10.00, since exchange and cash lines
        // carry no price.
        assertEquals("10.00", ((TextView) form.findViewById(R.id.tv_bottom_price_total)).getText().toString());

        JSONArray lines = order(submitAndConfirm(form).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order")).getJSONArray("orders");
        StringBuilder kinds = new StringBuilder();
        // Builds entries of the form is_gift:quantityxprice, so the check does not depend on line
        // order and a failure prints every line.
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            kinds.append(l.getInt("is_gift")).append(':').append(l.getInt("quantity")).append('x').append(l.getString("price")).append(' ');
        }
        assertEquals(3, lines.length());
        // The exchange must appear as 2:1x0 and the cash line as 4:3x0.
        assertTrue(kinds.toString(), kinds.toString().contains("2:1x0 ") && kinds.toString().contains("4:3x0 "));
    }

    @Test
    public void salesHistoryOfTheCustomer() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("历史", 100);
        // An earlier order of 7 for the same customer gives the history exactly one sale.
        newOrder(g, 7);
        ChaodanProductEditActivity edit = edit(picker(newOrderForm(main, g, null)), g.wareName);
        // Waits for the editor's info before the history button is tapped.
        shown(edit, R.id.small_pack_edit_num);
        click(edit, R.id.tv_his_record);
        SaleHistoryPopup history = find(edit.getWindow().getDecorView(), SaleHistoryPopup.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Both the adapter's count and its data list must reach one, because the rows load after
        // the popup shows.
        waitUntil("the history", () -> rows.getAdapter().getItemCount() == 1 && ((SaleHistoryPopup.WareHistoryPriceAdapter) rows.getAdapter()).getData().size() == 1);
        // A RecyclerView creates its row views only when laid out, so it is measured and laid out
        // at 1000 × 1000 by hand before getChildAt(0) is called.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        View row = rows.getChildAt(0);
        // The row is marked 售, its quantity starts with 7瓶, and its price is 5.
        assertEquals("售", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_nums)).getText().toString().startsWith("7瓶"));
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void historyPriceOfAUnitTheWareNoLongerHas() throws Exception {
        logInAsOwner();
        Goods g = goods("停箱", 100);
        // The order is saved straight through the backend with a single case line at 50, so the
        // form below edits a case line.
        int id = backendPost("Api/Customer/saveOrder2", "token", token(), "customer_id", "" + g.customer, "warehouse_id", "" + g.warehouse,
                "orders", "[{\"ware_id\":" + g.ware + ",\"spec_id\":" + g.caseSpec + ",\"price\":50,\"quantity\":1,\"is_gift\":0,\"lot_id\":0}]",
                "remark", "").getInt("order_id");
        ChaodanAddActivity form = fromDetailMenu(id, "修改");
        // The ware is saved again with only its small spec, after the form has already loaded the
        // order's lines.
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + g.ware, "spec_list",
                "[{\"spec_id\":" + g.spec + ",\"price\":\"5\",\"is_large_pack\":0,\"large_pack_num\":1}]");  // meanwhile the case is no longer sold
        ListView lines = form.findViewById(R.id.lv);
        // The first row's view is built straight from the adapter, and its iv_update icon is
        // tapped to open the editor for that line.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.iv_update).performClick();
        ChaodanProductEditActivity edit = screen(nextStarted(form));
        shown(edit, R.id.large_pack_edit_num);
        click(edit, R.id.large_pack_edit_history);
        // For the case unit the ware no longer has, the history dialog shows a sale price of
        // ¥0.00.
        assertEquals("¥0.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sale_price)).getText().toString());
    }
}
