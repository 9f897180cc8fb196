/*
 * Tests the goods info list in browse and picking modes, and holds helpers that other tests import
 * to build goods through the backend. made posts a save request with the login token and returns
 * the newest matching id from the backend data. newWare builds a ware's spec list and saves it
 * through made, and barcode gives the code that a ware's small unit is saved with. The browse test
 * searches by name, by barcode and by category; the picking test adds two lines in the edit screen
 * and removes one from the selected-goods panel.
 */
package com.velrovio.aty;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import java.util.Iterator;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Goods info list (goods management → goods info): search by name or barcode, filter by category. */
public class GoodInfoActivityTest extends AppTestCase {

    /** Something made earlier in the company, stored as res (spec, wtype, brand, ware ...); returns the id of the newest one
     *  whose first field has the value given. */
    public static int made(String path, String res, String... keyValues) throws Exception {
        // The token pair goes first and the caller's pairs follow, so keyValues must hold at least
        // one key and its value; that first key is matched below at index 0.
        String[] kv = new String[keyValues.length + 2];
        kv[0] = "token";
        kv[1] = UserCache.getInstance(app()).getToken();
        System.arraycopy(keyValues, 0, kv, 2, keyValues.length);
        backendPost(path, kv);
        // Rows of res are keyed by numeric id, and the largest id whose keyValues[0] field equals
        // keyValues[1] wins: spec rows 7 and 12 both named 瓶 give 12, and no match gives 0.
        JSONObject rows = backendData().getJSONObject("rows").getJSONObject(res);
        int id = 0;
        for (Iterator<String> it = rows.keys(); it.hasNext(); ) {
            String k = it.next();
            if (keyValues[1].equals(rows.getJSONObject(k).optString(keyValues[0]))) id = Math.max(id, Integer.parseInt(k));
        }
        return id;
    }

    /** A ware on sale sold by the small unit at the price and, when largeUnit is not 0, by a 12-pack at the large price;
     *  the small unit's barcode is barcode(name). */
    public static int newWare(String name, int typeId, int smallUnit, String price, int largeUnit, String largePrice) throws Exception {
        // With largeUnit 0 the list holds one entry, the small unit at price with barcode(name);
        // otherwise a large-pack entry of 12 at largePrice follows it.
        String specs = "[{\"spec_id\":" + smallUnit + ",\"price\":\"" + price + "\",\"sell_price\":\"" + price + "\",\"barcode\":\"" + barcode(name) + "\",\"is_large_pack\":0,\"large_pack_num\":0}"
                + (largeUnit == 0 ? "" : ",{\"spec_id\":" + largeUnit + ",\"price\":\"" + largePrice + "\",\"is_large_pack\":1,\"large_pack_num\":12}") + "]";
        // The ware is saved with category typeId, status 0 and pack 330ml, and made finds its id
        // by ware_name.
        return made("Api/Ware/wareAdd", "ware", "ware_name", name, "pack_name", "330ml", "spec_list", specs, "ware_type_id", "" + typeId, "status", "0");
    }

    public static String barcode(String name) {
        // The code is derived from the name's hash, so the same name gives the same code and tests
        // can type it back.
        return "69" + Math.abs(name.hashCode());
    }

    @Test
    public void searchAndCategory() throws Exception {
        logInAsOwner();
        String key = "浏览" + System.currentTimeMillis();
        // Bottle and box units are saved by name, and made returns the newest id with that name.
        int bottle = made("Api/Util/wareSpecSave", "spec", "name", "瓶"), box = made("Api/Util/wareSpecSave", "spec", "name", "箱");
        int drinks = made("Api/Util/wareTypeSave", "wtype", "name", "饮料" + key, "parent_id", "0");
        // The cola sells by bottle at 3 and by box at 30; the biscuits sell by bottle only, at 5.
        newWare(key + "可乐", drinks, bottle, "3", box, "30");
        newWare(key + "饼干", 0, bottle, "5", 0, "");
        GoodInfoActivity aty = start(new Intent(app(), GoodInfoActivity.class).putExtra("FLAG", false));
        ListView lv = aty.findViewById(R.id.lv);
        type(aty, R.id.et_keyword, key);
        waitUntil("both goods", () -> lv.getAdapter().getCount() == 2);
        // The count view shows the number of goods found.
        assertEquals("2", ((TextView) aty.findViewById(R.id.tv_count)).getText().toString());
        // A ware with a large unit shows both prices on one line; a ware without one shows the
        // small price only.
        assertTrue(shows(lv, "销售价: \u00a53/瓶      \u00a530/箱") && shows(lv, "销售价: \u00a55/瓶"));
        type(aty, R.id.et_keyword, barcode(key + "饼干")); // as a scanned barcode fills it
        waitUntil("the goods with that barcode", () -> lv.getAdapter().getCount() == 1 && shows(lv, key + "饼干"));

        click(aty, R.id.layout_cat);
        ViewGroup frame = (ViewGroup) aty.findViewById(R.id.error_layout).getParent(); // the list rows hold layout_container too
        // The category panel is taken as the third child of the list's frame, and its own list is
        // read from it.
        ListView cats = frame.getChildAt(2).findViewById(R.id.lv);
        tapRow(cats, 0); // 全部分类 opens
        waitUntil("the categories", () -> shows(cats, "饮料" + key));
        for (int i = 0; i < cats.getAdapter().getCount(); i++) {
            View row = cats.getAdapter().getView(i, null, cats);
            // Tapping the edit icon of the category row selects that category as the filter.
            if (shows(row, "饮料" + key)) row.findViewById(R.id.iv_edit).performClick();
        }
        waitUntil("the drinks only", () -> lv.getAdapter().getCount() == 1 && shows(lv, key + "可乐"));
        // The chosen category's name replaces the category label.
        assertEquals("饮料" + key, ((TextView) aty.findViewById(R.id.tv_cat_name)).getText().toString());
    }

    /** Picking for a sale: in the selected-goods panel, removing one line's sold goods leaves the other lines as they were. */
    @Test
    public void removeSoldGoodsOfOneLine() throws Exception {
        logInAsOwner();
        String key = "移除" + System.currentTimeMillis();
        int customer = newCustomer("客户" + key);
        int bottle = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        newWare(key + "可乐", 0, bottle, "3", 0, "");
        newWare(key + "雪碧", 0, bottle, "3", 0, "");
        // FLAG true opens the picking mode for the customer, with an empty list of goods already
        // picked.
        GoodInfoActivity pick = start(new Intent(app(), GoodInfoActivity.class).putExtra("FLAG", true).putExtra("customer_id", customer)
                .putExtra("From_Pager", 3).putExtra("house_id", 0).putExtra("good_list", new ArrayList<>()));
        type(pick, R.id.et_keyword, key);
        ListView lv = pick.findViewById(R.id.lv);
        waitUntil("both goods", () -> lv.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            tapRow(lv, i);
            GoodsChoseEditAty2 edit = start(nextStarted(pick));
            // Waits for the base price 3 to load before the count is typed.
            waitUntil("the goods prices", () -> "3".equals(((TextView) edit.findViewById(R.id.et_base_price)).getText().toString()));
            type(edit, R.id.et_base_num, "2");
            click(edit, R.id.iv_gift_base_jia); // and one given away
            click(edit, R.id.btn_submit);
            waitUntil("the line back in the picker", edit::isFinishing);
        }
        TextView total = pick.findViewById(R.id.tv_total_price);
        // Two lines of 2 sold at 3 each give 12; the gifts add nothing to the total.
        assertEquals("¥ 12.00", total.getText().toString());
        click(pick, R.id.iv_total_shopcar);
        ViewGroup lines = pick.findViewById(R.id.layout_container_select).findViewById(R.id.child_container);
        // Removing the first line's sold goods asks for confirmation, which the positive button
        // gives.
        lines.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the confirmation before the panel is checked.
        ShadowLooper.idleMainLooper();
        // The first line keeps its gift; the second its 2 sold.
        assertEquals("选择(2)", ((TextView) pick.findViewById(R.id.btn_submit)).getText().toString());
        // Only the second line's 2 × 3 is still charged, leaving 6.
        assertEquals("¥ 6.00", total.getText().toString());
    }
}
