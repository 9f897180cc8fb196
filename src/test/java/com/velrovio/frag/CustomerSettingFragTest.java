/*
 * Tests the customer settings pages against the backend. addThrough opens a list page, fills its
 * add form, and waits for the new name in both the list and the stored rows. It returns the list
 * so deleteThrough can open the same entry and delete it. Level and route tests chain the two,
 * area and type tests only add, and the hub test clicks each of its five rows and starts what each
 * click launches.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The customer settings hub and its lists of areas, types, levels and routes. */
public class CustomerSettingFragTest extends AppTestCase {

    /** Adds an entry through the list's add button and its form, then waits for the list to show it. */
    private static SimpleBackActivity addThrough(SimpleBackPage listPage, int nameField, String name, int extraField, String extra) throws Exception {
        // Logs in itself, so callers need no setup before it.
        logInAsOwner();
        SimpleBackActivity list = open(listPage, null);
        click(list, R.id.titlebar_rigth_text);
        SimpleBackActivity form = start(nextStarted(list));
        type(form, nameField, name);
        // An extraField of 0 skips the second field.
        if (extraField != 0) type(form, extraField, extra);
        click(form, R.id.titlebar_rigth_text);
        waitUntil("the save", form::isFinishing);
        // Searches the whole window's view tree rather than one list found by id.
        waitUntil("the list", () -> shows(list.getWindow().getDecorView(), name));
        // A match in any table under rows counts as saved.
        assertTrue(backendData().getJSONObject("rows").toString().contains(name));
        return list;
    }

    /** Opens the entry from the list and deletes it with its form's 删除 button. */
    private static void deleteThrough(SimpleBackActivity list, String name, int deleteButton) throws Exception {
        ListView lv = find(list.findViewById(R.id.simple_back_content), ListView.class);
        // Taps the first row that shows the name; if no row shows it, nothing is tapped.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), name)) {
                tapRow(lv, i);
                break;
            }
        }
        SimpleBackActivity form = start(nextStarted(list));
        // The delete button must be visible on a form opened from an existing entry.
        assertEquals(View.VISIBLE, form.findViewById(deleteButton).getVisibility());
        click(form, deleteButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("the delete", form::isFinishing);
        // The name must be gone from every table in the stored rows.
        assertFalse(backendData().getJSONObject("rows").toString().contains(name));
    }

    @Test
    public void addArea() throws Exception {
        addThrough(SimpleBackPage.AREAMANAGER, R.id.et_area_add_name, "区域" + System.currentTimeMillis(), R.id.et_area_add_sort, "1");
    }

    @Test
    public void addType() throws Exception {
        addThrough(SimpleBackPage.CUSTOMERSORT, R.id.et_custom_type_add_name, "类型" + System.currentTimeMillis(), R.id.et_custom_type_add_sort, "1");
    }

    @Test
    public void addAndDeleteLevel() throws Exception {
        String name = "等级" + System.currentTimeMillis();
        deleteThrough(addThrough(SimpleBackPage.CUSTOMERLEVELET, R.id.et_custom_level_add_name, name, R.id.et_custom_level_add_discount, "95"),
                name, R.id.btn_custom_level_del);
    }

    @Test
    public void addAndDeleteRoute() throws Exception {
        String name = "线路" + System.currentTimeMillis();
        deleteThrough(addThrough(SimpleBackPage.CUSTOMERROUTE, R.id.et_custom_route_add_name, name, R.id.et_custom_route_add_sort, "1"),
                name, R.id.btn_custom_route_del);
    }

    @Test
    public void hubOpensEachList() {
        logInAsOwner();
        SimpleBackActivity hub = open(SimpleBackPage.CUSTOMERSETTING, null);
        int[] rows = {R.id.ll_customer_setting_area_manager, R.id.ll_customer_setting_customer_level,
                R.id.ll_customer_setting_customer_sort, R.id.ll_customer_setting_route, R.id.ll_customer_setting_all_customer};
        for (int row : rows) {
            click(hub, row);
            Intent next = nextStarted(hub);
            assertNotNull(next);
            // Each started page must still be running right after it starts.
            assertTrue(!start(next).isFinishing());
        }
    }
}
