/*
 * Exercises the older goods form through one goods' life. A unit and a category are made on the
 * backend. The form, opened in add mode, is filled with a recommend type, name, price, unit and
 * category, then submitted, and the stored goods are checked for unit id, price and recommend id.
 * The form is then reopened in update mode, must show the same values, and its delete button
 * removes the goods. A second case opens the update form on goods already deleted and expects it
 * to close.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.SpecModel;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older goods form (goods settings → add goods): add with a category, unit and recommend type, open it again, delete. */
public class CommodityAddFragTest extends AppTestCase {

    /**
     * Selects the spinner entry whose SpecModel name equals unit; with several matches the last
     * one is kept, and with none the selection stays as it was.
     */
    private static void pick(Spinner spinner, String unit) {
        waitUntil("the units", () -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (unit.equals(((SpecModel) spinner.getAdapter().getItem(i)).name)) spinner.setSelection(i);
        }
    }

    /** The form's 推荐类型 box of the type, once the types have come. */
    private static CheckBox recommend(SimpleBackActivity form, String type) {
        ViewGroup types = form.findViewById(R.id.ll_add_commodity_type);
        waitUntil("the recommend types", () -> shows(types, type));
        // Scans the children from index 0 and returns the first CheckBox whose text equals type,
        // which the wait above has seen on screen.
        for (int i = 0; ; i++) {
            if (types.getChildAt(i) instanceof CheckBox && type.equals(((CheckBox) types.getChildAt(i)).getText().toString())) {
                return (CheckBox) types.getChildAt(i);
            }
        }
    }

    @Test
    public void addOpenDelete() throws Exception {
        logInAsOwner();
        String name = "老商品" + System.currentTimeMillis(), cat = "老分类" + System.currentTimeMillis(), unit = "罐" + System.currentTimeMillis();
        // made returns an id that is kept here, so the saved spec's spec_id can be checked against
        // it.
        int unitId = made("Api/Util/wareSpecSave", "spec", "name", unit);
        made("Api/Util/wareTypeSave", "wtype", "name", cat, "parent_id", "0");
        Bundle b = new Bundle();
        // C_ADD puts the form in add mode; C_UPDATE below, together with a ware_id, opens it on
        // stored goods.
        b.putInt("type", CommodityAddFrag.C_ADD);
        SimpleBackActivity add = open(SimpleBackPage.COMMODITYADD, b);
        recommend(add, "爆款").setChecked(true);
        type(add, R.id.et_add_commodity_name, name);
        type(add, R.id.et_add_commodity_add_small_price, "4.5");
        pick(add.findViewById(R.id.spinner_commodity_add), unit);
        click(add, R.id.tv_add_commodity_type);
        SimpleBackActivity picker = start(nextStarted(add));
        ListView cats = find(picker.findViewById(android.R.id.content), ListView.class);
        waitUntil("the categories", () -> shows(cats, cat));
        // Each category row is rebuilt from the adapter and the one showing cat is clicked, which
        // picks it for the goods.
        for (int i = 0; i < cats.getAdapter().getCount(); i++) {
            if (shows(cats.getAdapter().getView(i, null, cats), cat)) cats.getAdapter().getView(i, null, cats).performClick();
        }
        click(add, R.id.btn_add_commodity_submit);
        waitUntil("the goods saved", add::isFinishing);
        int ware = made("Api/Util/wareList", "ware", "ware_name", name);
        JSONObject spec = backendData().getJSONObject("rows").getJSONObject("ware").getJSONObject("" + ware).getJSONArray("spec_list").getJSONObject(0);
        // Spec id and price are joined with a space so that one assertion checks both; with a unit
        // id of 7 the expected string is 7 4.5.
        assertEquals(unitId + " 4.5", spec.getString("spec_id") + " " + spec.getString("price"));
        // commend_id 2 is the value stored for the checked 爆款 box.
        assertEquals("2", backendData().getJSONObject("rows").getJSONObject("ware").getJSONObject("" + ware).getString("commend_id"));

        b = new Bundle();
        b.putInt("type", CommodityAddFrag.C_UPDATE);
        b.putInt("ware_id", ware);
        SimpleBackActivity edit = open(SimpleBackPage.COMMODITYADD, b);
        TextView price = edit.findViewById(R.id.et_add_commodity_add_small_price);
        // The price field filling with 4.5 marks the goods as loaded before the other fields are
        // read.
        waitUntil("the goods loaded", () -> "4.5".equals(price.getText().toString()));
        assertEquals(cat, ((TextView) edit.findViewById(R.id.tv_add_commodity_type)).getText().toString());
        assertEquals(unit, ((SpecModel) ((Spinner) edit.findViewById(R.id.spinner_commodity_add)).getSelectedItem()).name);
        assertTrue(recommend(edit, "爆款").isChecked());
        click(edit, R.id.btn_add_commodity_del);
        waitUntil("the goods deleted", edit::isFinishing);
        // After the delete, the goods' key is gone from the backend's ware rows.
        assertFalse(backendData().getJSONObject("rows").getJSONObject("ware").has("" + ware));
    }

    @Test
    public void editOfDeletedGoodsCloses() throws Exception {
        logInAsOwner();
        int ware = newWare("已删商品" + System.currentTimeMillis(), 0, made("Api/Util/wareSpecSave", "spec", "name", "盒"), "3", 0, "");
        // The goods are deleted before the update form opens on their id, so the form is expected
        // to finish by itself.
        backendPost("Api/Util/wareDel", "token", UserCache.getInstance(app()).getToken(), "ware_id", "" + ware);
        Bundle b = new Bundle();
        b.putInt("type", CommodityAddFrag.C_UPDATE);
        b.putInt("ware_id", ware);
        SimpleBackActivity edit = open(SimpleBackPage.COMMODITYADD, b);
        waitUntil("the form closed", edit::isFinishing);
    }
}
