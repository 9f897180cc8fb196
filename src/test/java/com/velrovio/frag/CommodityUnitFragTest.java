/*
 * Walks the units page through adding a unit from the title-bar menu's form and deleting it from
 * its row, then checks that the backend's spec table no longer holds the name.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertFalse;

/** The older units page (goods settings → units): add a unit, delete it from its row. */
public class CommodityUnitFragTest extends AppTestCase {

    @Test
    public void addAndDelete() throws Exception {
        logInAsOwner();
        String name = "旧单位" + System.currentTimeMillis();
        SimpleBackActivity units = open(SimpleBackPage.COMMODITYUNIT, null);
        click(units, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(units));
        type(add, R.id.et_unit, name);
        click(add, R.id.titlebar_rigth_text);
        // The add form finishes only once the save is done, so waiting on isFinishing orders the
        // list check after the save.
        waitUntil("the unit saved", add::isFinishing);

        ListView lv = units.findViewById(R.id.lv);
        waitUntil("the new unit listed", () -> lv.getAdapter() != null && shows(lv, name));
        // Each row is built from the adapter rather than read off the screen, and every row
        // showing the name gets its delete button clicked.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (shows(row, name)) row.findViewById(R.id.tv_delete).performClick();
        }
        waitUntil("the unit gone from the list", () -> !shows(lv, name));
        // The backend table is checked as well as the list, so a row hidden only on screen would
        // still fail the test.
        assertFalse(backendData().getJSONObject("rows").getJSONObject("spec").toString().contains(name));
    }
}
