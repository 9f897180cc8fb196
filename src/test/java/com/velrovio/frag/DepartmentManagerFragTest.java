/*
 * Drives the organisation page as the owner through one department's whole life: the department
 * list, its add form, the tree that then lists it, and the edit page that deletes it. The name
 * carries time-derived digits so runs against the same backend data use different names. The tree
 * found after the save is reused for the check that the name is listed and the check that it is
 * gone.
 */
package com.velrovio.frag;

import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertTrue;

/** Departments from the organisation page: add one, see it in the tree, open it and delete it. */
public class DepartmentManagerFragTest extends AppTestCase {

    @Test
    public void addAndDelete() throws Exception {
        logInAsOwner();
        String dep = "华东销售部" + System.nanoTime() % 100000;
        SimpleBackActivity org = open(SimpleBackPage.ORGIN, null);
        click(org, R.id.layout_part);
        SimpleBackActivity deps = start(nextStarted(org));
        click(deps, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(deps));
        type(add, R.id.et_organization_add_name, dep);
        type(add, R.id.et_organization_add_sort, "2");
        click(add, R.id.titlebar_rigth_text);
        waitUntil("saved", add::isFinishing);
        ListView tree = find(deps.findViewById(R.id.simple_back_content), ListView.class);
        waitUntil("listed", () -> shows(tree, dep));
        assertTrue(backendData().getJSONObject("rows").getJSONObject("office").toString().contains(dep));

        // Every row showing the new name is tapped, which opens its edit page. That page is then
        // taken from the department list's next started activity.
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (shows(tree.getAdapter().getView(i, null, tree), dep)) tapRow(tree, i);
        }
        SimpleBackActivity edit = start(nextStarted(deps));
        click(edit, R.id.btn_organization_del);
        waitUntil("deleted", edit::isFinishing);
        waitUntil("gone from the tree", () -> !shows(tree, dep));
    }
}
