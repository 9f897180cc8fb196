/*
 * Runs a brand through its whole life from the brand list page. The title-bar menu starts the add
 * screen, where a name and number are typed and saved. The list is then searched by keyword until
 * exactly that brand shows, and its row opens the edit screen. The delete is confirmed before the
 * backend's brand rows are checked for the name.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.GoodsTradeActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertFalse;

/** Goods brands (goods management → brands): add, find, delete. */
public class GoodsTradeManagerFragTest extends AppTestCase {

    @Test
    public void addFindDelete() throws Exception {
        logInAsOwner();
        String name = "品牌" + System.currentTimeMillis();
        Bundle b = new Bundle();
        // With select false, a tapped row starts the edit screen, which the steps below rely on.
        b.putBoolean("select", false);
        SimpleBackActivity brands = open(SimpleBackPage.GOODTRADEMANAGER, b);
        click(brands, R.id.titlebar_img_menu);
        GoodsTradeActivity add = start(nextStarted(brands));
        type(add, R.id.et_name, name);
        type(add, R.id.et_no, "3");
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the brand saved", add::isFinishing);

        type(brands, R.id.et_keyword, name);
        click(brands, R.id.iv_Search);
        ListView lv = brands.findViewById(R.id.lv);
        // Requiring exactly one row makes the later tap on row 0 hit the new brand and not some
        // other brand.
        waitUntil("the brand found", () -> lv.getAdapter().getCount() == 1 && shows(lv, name));
        tapRow(lv, 0);
        GoodsTradeActivity edit = start(nextStarted(brands));
        click(edit, R.id.btn_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the brand deleted", edit::isFinishing);
        // The brand rows are searched as one JSON string, so the brand counts as gone only if its
        // name appears nowhere in them.
        assertFalse(backendData().getJSONObject("rows").getJSONObject("brand").toString().contains(name));
    }
}
