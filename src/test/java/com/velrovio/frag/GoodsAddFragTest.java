/*
 * Covers the goods add form and the edit form reached from the goods detail page, and checks each
 * save in the backend's stored ware row. stored reads that row by id. editPage opens the detail,
 * waits for the name, then opens the edit page through the menu popup. repliesIn waits after each
 * test for the HTTP pool to drain. Wares and units are made through made and newWare before any
 * screen opens, with time-derived names so runs don't clash.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding goods from the goods list's add button, and editing them from the detail page (units, customer-level prices). */
public class GoodsAddFragTest extends AppTestCase {

    /**
     * Reads the ware's record from the backend's rows, using its id as a string key. A missing
     * ware makes getJSONObject throw.
     */
    private static JSONObject stored(int ware) throws Exception {
        return backendData().getJSONObject("rows").getJSONObject("ware").getJSONObject("" + ware);
    }

    /** A save makes the detail page reload: its reply comes in before this test ends, not in the next one. */
    @After
    public void repliesIn() throws Exception {
        // KJHttp keeps its request executor in the private static POOL field, and reflection
        // reaches it so the wait can see requests still running or queued.
        java.lang.reflect.Field pool = org.kymjs.kjframe.KJHttp.class.getDeclaredField("POOL");
        pool.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) pool.get(null);
        // Replies are all back only when no thread is active and the queue is empty. Idling the
        // main looper then runs the callbacks they posted, so their effects land in this test.
        waitUntil("the replies in flight", () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void addWithUnitFromPicker() throws Exception {
        logInAsOwner();
        String name = "新增商品" + System.currentTimeMillis(), unit = "袋" + System.currentTimeMillis();
        // made saves the unit and returns its stored id, which is compared with the saved spec_id
        // at the end.
        int unitId = made("Api/Util/wareSpecSave", "spec", "name", unit);
        Bundle b = new Bundle();
        b.putBoolean("isUpdate", false);
        SimpleBackActivity add = open(SimpleBackPage.GOODADD, b);
        type(add, R.id.et_name, name);
        type(add, R.id.et_price_ding, "12.5");
        click(add, R.id.tv_base_unit);
        SimpleBackActivity units = start(nextStarted(add));
        ListView lv = units.findViewById(R.id.lv);
        waitUntil("the units", () -> shows(lv, unit));
        // Every row showing the unit is tapped. The picker answers the add form, whose base unit
        // field must then read that unit.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), unit)) tapRow(lv, i);
        }
        assertEquals(unit, ((TextView) add.findViewById(R.id.tv_base_unit)).getText().toString());
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the goods saved", add::isFinishing);
        // made with the list call gives the saved ware's id by name. Its first spec must join the
        // picked unit's id and the typed price, for example "<unitId> 12.5".
        JSONObject spec = stored(made("Api/Util/wareList", "ware", "ware_name", name)).getJSONArray("spec_list").getJSONObject(0);
        assertEquals(unitId + " 12.5", spec.getString("spec_id") + " " + spec.getString("price"));
    }

    /** The goods' edit page, opened from their detail page's menu. */
    private static SimpleBackActivity editPage(int ware, String name) {
        Bundle b = new Bundle();
        b.putString("goodID", "" + ware);
        SimpleBackActivity det = open(SimpleBackPage.GoodsDet, b);
        // Waiting for the name view to show the ware's name makes sure the detail has loaded
        // before its menu is used.
        waitUntil("the detail", () -> name.equals(((TextView) det.findViewById(R.id.tv_shop_commodity_det_name)).getText().toString()));
        click(det, R.id.titlebar_img_menu);
        // The edit entry lives in the popup the menu opens, taken here as the latest popup window.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.layout_update).performClick();
        return start(nextStarted(det));
    }

    @Test
    public void editFromDetail() throws Exception {
        logInAsOwner();
        String name = "修改商品" + System.currentTimeMillis();
        // The ware has a bottle spec at 3 and a case spec at 30. The edit form must show the case
        // as its pack unit with 30 as the pack price.
        int ware = newWare(name, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "3", made("Api/Util/wareSpecSave", "spec", "name", "箱"), "30");
        SimpleBackActivity edit = editPage(ware, name);
        assertEquals("箱", ((TextView) edit.findViewById(R.id.tv_pack_unit)).getText().toString());
        assertEquals("30", ((TextView) edit.findViewById(R.id.et_pack_ding)).getText().toString());
        type(edit, R.id.et_price_ding, "3.5");
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the goods saved", edit::isFinishing);
        JSONObject specs = stored(ware);
        assertEquals("3.5", specs.getJSONArray("spec_list").getJSONObject(0).getString("price"));
        // Only the base price was typed, yet after the save the second spec's large_pack_num is
        // expected to read 12.
        assertEquals("12", specs.getJSONArray("spec_list").getJSONObject(1).getString("large_pack_num"));
    }

    @Test
    public void levelPricesFromDiscount() throws Exception {
        logInAsOwner();
        String name = "等级价" + System.currentTimeMillis();
        // The level has discount 90 and type 1. On a ware priced 20, the saved level price must be
        // 20 × 90 / 100 = 18, written with two decimals as 18.00.
        int level = made("Api/Customer/customerLevelSave", "level", "name", "VIP" + name, "discount", "90", "type", "1");
        int ware = newWare(name, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "20", 0, "");
        SimpleBackActivity edit = editPage(ware, name);
        // Turning the toggle on fills the container with the customer levels. Each row reads the
        // level name followed by its discount in brackets.
        click(edit, R.id.toggle_customer_level);
        ViewGroup levels = edit.findViewById(R.id.layout_level_base_container);
        waitUntil("the customer levels", () -> shows(levels, "VIP" + name + "(90%)"));
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the goods saved", edit::isFinishing);
        JSONArray saved = stored(ware).getJSONArray("level_price_list");
        String price = "";
        // The saved list may hold rows for other levels, so only the row whose level_id matches is
        // read. price stays empty if none matches.
        for (int i = 0; i < saved.length(); i++) {
            if (saved.getJSONObject(i).getInt("level_id") == level) price = saved.getJSONObject(i).getString("price");
        }
        assertEquals("18.00", price);
    }

    @Test
    public void priceStartingWithDecimalPoint() throws Exception {
        logInAsOwner();
        String name = "小数点" + System.currentTimeMillis();
        made("Api/Customer/customerLevelSave", "level", "name", "VIP" + name, "discount", "90", "type", "1");
        int ware = newWare(name, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "20", 0, "");
        SimpleBackActivity edit = editPage(ware, name);
        click(edit, R.id.toggle_customer_level);
        ViewGroup levels = edit.findViewById(R.id.layout_level_base_container);
        waitUntil("the customer levels", () -> shows(levels, "VIP" + name + "(90%)"));
        // A lone point is typed first, then ".5". The price must be saved exactly as typed, ".5".
        type(edit, R.id.et_price_ding, ".");
        type(edit, R.id.et_price_ding, ".5");
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the goods saved", edit::isFinishing);
        assertEquals(".5", stored(ware).getJSONArray("spec_list").getJSONObject(0).getString("price"));
    }

    @Test
    public void levelPricesTurnedOffAreNotSaved() throws Exception {
        logInAsOwner();
        String name = "关等级价" + System.currentTimeMillis();
        made("Api/Customer/customerLevelSave", "level", "name", "VIP" + name, "discount", "90", "type", "1");
        int ware = newWare(name, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "20", 0, "");
        SimpleBackActivity edit = editPage(ware, name);
        click(edit, R.id.toggle_customer_level);
        ViewGroup levels = edit.findViewById(R.id.layout_level_base_container);
        waitUntil("the customer levels", () -> shows(levels, "VIP" + name + "(90%)"));
        // Turning the toggle off asks for confirmation. The latest dialog's positive button
        // confirms it, and the level price section must then be hidden.
        click(edit, R.id.toggle_customer_level);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("customer-level prices off", () -> edit.findViewById(R.id.layout_level_price).getVisibility() == View.GONE);
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the goods saved", edit::isFinishing);
        // With level prices turned off, the saved list must be empty even though a level exists.
        assertEquals(0, stored(ware).getJSONArray("level_price_list").length());
    }

    @Test
    public void batchTrackingDeclinedIsNotSaved() throws Exception {
        logInAsOwner();
        String name = "批次" + System.currentTimeMillis();
        int ware = newWare(name, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "20", 0, "");
        SimpleBackActivity edit = editPage(ware, name);
        ((SwitchButton) edit.findViewById(R.id.viSwitchWeekly)).setChecked(true);
        // Checking the switch raises a confirm popup, found under the decor view. Its cancel
        // button declines batch tracking, so the stored lot must stay "0" even after a day count
        // is typed.
        Work.withText(find(edit.getWindow().getDecorView(), ConfirmPopupView.class), "取消").performClick();
        type(edit, R.id.et_day, "30");
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the goods saved", edit::isFinishing);
        assertEquals("0", stored(ware).getString("lot"));
    }
}
