/*
 * Checks the goods category tree. A top category is added from the title bar menu and awaited in
 * the tree. A child is then added with the top picked as its parent. Once the tree's adapter has
 * been replaced, the top row and then the child row are tapped to open the child's edit page,
 * which must show the parent and then delete the child.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Goods categories (goods management → categories): a top category, a child under it picked from the tree, edit and delete. */
public class CommodityAllTypeFragTest extends AppTestCase {

    /**
     * The tree is the first ListView found under the activity's content view.
     */
    private static ListView tree(SimpleBackActivity a) {
        return find(a.findViewById(android.R.id.content), ListView.class);
    }

    /**
     * Builds each row's view from the adapter and returns the index of the first one that shows
     * text, or -1 when none does.
     */
    private static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), text)) return i;
        }
        return -1;
    }

    /**
     * Opens the add page from the title bar menu and types the name, leaving the save to the
     * caller.
     */
    private static SimpleBackActivity add(SimpleBackActivity all, String name) {
        click(all, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(all));
        type(add, R.id.et_type_add_name, name);
        return add;
    }

    @Test
    public void treeAddEditDelete() throws Exception {
        logInAsOwner();
        String top = "分类" + System.currentTimeMillis(), child = top + "子";
        SimpleBackActivity all = open(SimpleBackPage.COMMODITYALLTYPE, null);
        SimpleBackActivity add = add(all, top);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the top category", () -> tree(all).getAdapter() != null && row(tree(all), top) >= 0);

        add = add(all, child);
        click(add, R.id.tv_type_add_top);
        SimpleBackActivity picker = start(nextStarted(add));
        ListView choices = tree(picker);
        waitUntil("the categories to pick from", () -> row(choices, top) >= 0);
        choices.getAdapter().getView(row(choices, top), null, choices).performClick();
        assertEquals(top, ((TextView) add.findViewById(R.id.tv_type_add_top)).getText().toString());
        // The tree's adapter object is kept so that a reload shows up as a new adapter, not as a
        // change in rows.
        Object before = tree(all).getAdapter();
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the child saved", add::isFinishing);
        waitUntil("the tree reloaded", () -> tree(all).getAdapter() != before);
        tapRow(tree(all), row(tree(all), top));
        // The child's row index is looked up after the top row has been tapped, so it is taken
        // from the tree as it stands at that point.
        tapRow(tree(all), row(tree(all), child));
        SimpleBackActivity edit = start(nextStarted(all));
        assertEquals(top, ((TextView) edit.findViewById(R.id.tv_type_add_top)).getText().toString());
        click(edit, R.id.btn_type_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the child deleted", edit::isFinishing);
        assertFalse(backendData().getJSONObject("rows").getJSONObject("wtype").toString().contains(child));
    }
}
