/*
 * Adds a supplier from the supplier list, then renames it from its row. Saving without a name must
 * be refused with a toast. The stored row's linkman must hold the contact typed into the form.
 * After the edit screen finishes, the list must show the new name.
 */
package com.velrovio.frag;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.SuppliersAddActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Suppliers: one added from the list (not without a name), then renamed from its row. */
public class SuppliersMangerFragTest extends Finance {

    @Test
    public void addAndRename() throws Exception {
        logInAsOwner();
        String key = "" + System.currentTimeMillis();
        SimpleBackActivity list = open(SimpleBackPage.SuppliersManager, null);
        click(list, R.id.titlebar_img_menu);
        SuppliersAddActivity add = start(nextStarted(list));
        // No name has been typed yet, so this save must be stopped with the name prompt and must
        // not finish the activity.
        click(add, R.id.titlebar_rigth_text);
        assertEquals("请输入供应商名称", lastToast());
        type(add, R.id.et_name, "供应商" + key);
        type(add, R.id.et_contact_name, "钱七");
        type(add, R.id.et_mobile, "13600000000");
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the supplier saved", add::isFinishing);
        // waitForRow finds the stored supplier by its key-bearing name, so this confirms the
        // contact field reached the backend.
        assertEquals("钱七", waitForRow("supplier", "name", "供应商" + key).getString("linkman"));

        // The row is picked by the timestamped name, so suppliers left by other runs are never
        // tapped.
        pick(list, R.id.lv, "供应商" + key);
        SuppliersAddActivity edit = start(parceled(nextStarted(list)));
        type(edit, R.id.et_name, "新供应商" + key);
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the supplier renamed", edit::isFinishing);
        waitUntil("the list shows the new name", () -> shows(list.findViewById(R.id.lv), "新供应商" + key));
    }
}
