/*
 * Adds a unit from the unit list's menu and waits for it to appear. It then opens the unit's row,
 * saves a new name, and checks that both the list and the backend's spec rows show the renamed
 * unit.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.GoodsUnitActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertTrue;

/** Goods units (goods management → units): add one, rename it from the list. */
public class GoodsUnitManagerFragTest extends AppTestCase {

    @Test
    public void addAndRename() throws Exception {
        logInAsOwner();
        String name = "单位" + System.currentTimeMillis();
        Bundle b = new Bundle();
        b.putBoolean("select", false);
        SimpleBackActivity units = open(SimpleBackPage.GOODUNITMANAGER, b);
        click(units, R.id.titlebar_img_menu);
        GoodsUnitActivity add = start(nextStarted(units));
        type(add, R.id.et_name, name);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the unit saved", add::isFinishing);

        ListView lv = units.findViewById(R.id.lv);
        waitUntil("the new unit listed", () -> shows(lv, name));
        // The new unit's position is not fixed, so each row view is built from the adapter and any
        // row showing the name is tapped.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), name)) tapRow(lv, i);
        }
        GoodsUnitActivity edit = start(nextStarted(units));
        type(edit, R.id.et_name, name + "改");
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the unit renamed", () -> shows(lv, name + "改"));
        // The check matches the whole quoted name value, so a unit whose name only begins with the
        // new name would not satisfy it.
        assertTrue(backendData().getJSONObject("rows").getJSONObject("spec").toString().contains("\"name\":\"" + name + "改\""));
    }
}
