/*
 * Creates a department through the backend, adds a warehouse from the list, and picks that
 * department in the department picker before saving. The stored warehouse's org_id must equal the
 * department's id, and the list must then show the new warehouse.
 */
package com.velrovio.frag;

import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WareHourseAddActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Warehouses: one added from the list with its department picked in the department tree. */
public class WareHouseManageFragTest extends Finance {

    @Test
    public void addWithDepartment() throws Exception {
        logInAsOwner();
        String key = "" + System.currentTimeMillis();
        // The department is created before the add screen opens, so the picker has it to list by
        // its timestamped name.
        backendPost("Api/Employee/officeSave", "token", token(), "name", "仓储部" + key, "parent_id", "0");
        SimpleBackActivity list = open(SimpleBackPage.WareHouseManage, null);
        click(list, R.id.titlebar_img_menu);
        WareHourseAddActivity add = start(nextStarted(list));
        type(add, R.id.et_name, "北仓" + key);
        click(add, R.id.tv_department);
        SimpleBackActivity deps = start(nextStarted(add));
        pick(deps, R.id.lv_select, "仓储部" + key);
        click(deps, R.id.btn_ok);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the warehouse saved", add::isFinishing);
        // Both rows are found by their key-bearing names, which ties the pick made in the picker
        // to the saved warehouse.
        assertEquals(row("office", "name", "仓储部" + key).getString("id"), row("warehouse", "name", "北仓" + key).getString("org_id"));
        waitUntil("the list shows it", () -> shows(list.findViewById(R.id.lv), "北仓" + key));
    }
}
