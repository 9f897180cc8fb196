/*
 * Adds a visit item from the customer settings' visit-item list, then taps its row, deletes it
 * from the edit screen, and checks that neither the list nor the backend's stored rows still hold
 * it. The timestamp in the name means the searches over the list and over all rows match only this
 * item.
 */
package com.velrovio.frag;

import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertFalse;

/** Visit items, set up from the customer settings: add one, then delete it. */
public class VisitProjectFragTest extends AppTestCase {

    @Test
    public void addAndDeleteItem() throws Exception {
        logInAsOwner();
        String item = "陈列检查" + System.currentTimeMillis();
        SimpleBackActivity hub = open(SimpleBackPage.CUSTOMERSETTING, null);
        click(hub, R.id.ll_work_setting_call_on);
        SimpleBackActivity items = start(nextStarted(hub));
        click(items, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(items));
        type(add, R.id.et_name, item);
        type(add, R.id.et_no, "3");
        click(add, R.id.titlebar_rigth_text);
        // The add screen finishing is the sign that the save returned, and only then is the list
        // waited on for the new item.
        waitUntil("the item saved", add::isFinishing);
        ListView lv = items.findViewById(R.id.mListview);
        waitUntil("the item listed", () -> shows(lv, item));

        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Every row showing the item is tapped. With the timestamped name that is a single
            // row, and the edit screen is started from the next started intent.
            if (shows(lv.getAdapter().getView(i, null, lv), item)) tapRow(lv, i);
        }
        SimpleBackActivity edit = start(nextStarted(items));
        click(edit, R.id.btn_del);
        waitUntil("the item deleted", edit::isFinishing);
        waitUntil("the list without it", () -> !shows(lv, item));
        // The whole rows object is searched as text, so the check does not depend on which kind
        // the item is stored under.
        assertFalse(backendData().getJSONObject("rows").toString().contains(item));
    }
}
