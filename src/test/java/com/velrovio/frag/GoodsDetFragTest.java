/*
 * Drives the goods detail page end to end. It creates a ware with two units priced 3 and 30
 * through the shared helpers and opens the page for it in edit mode. It then checks the name, the
 * unit radio buttons and the price each unit shows. Finally it deletes the ware through the
 * title-bar menu's popup and a confirm dialog, and checks the backend's ware rows no longer hold
 * its id.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail: name, unit buttons with their prices; delete from the menu. */
public class GoodsDetFragTest extends AppTestCase {

    /**
     * Reads a view's text by id; the cast means a non-TextView id throws ClassCastException.
     */
    private static String text(SimpleBackActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailAndDelete() throws Exception {
        logInAsOwner();
        // The timestamp suffix makes the name unique to this run, so the name check below cannot
        // match a ware left by an earlier run.
        String name = "详情" + System.currentTimeMillis();
        int ware = newWare(name, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "3", made("Api/Util/wareSpecSave", "spec", "name", "箱"), "30");
        Bundle b = new Bundle();
        b.putString("goodID", "" + ware);
        b.putBoolean("isEdit", true);
        SimpleBackActivity det = open(SimpleBackPage.GoodsDet, b);
        // The page fills in after loading, so the test waits for the name before reading the other
        // fields.
        waitUntil("the detail", () -> name.equals(text(det, R.id.tv_shop_commodity_det_name)));
        RadioGroup units = det.findViewById(R.id.rg_shop_det);
        assertEquals(2, units.getChildCount());
        assertEquals("订货价:￥3", text(det, R.id.tv_trade_price));
        // Checking the second unit moves the price from 3 to 30, which shows the price follows the
        // checked unit.
        units.getChildAt(1).performClick();
        assertEquals("订货价:￥30", text(det, R.id.tv_trade_price));

        click(det, R.id.titlebar_img_menu);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.layout_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishing marks the delete as done; only then is the backend checked.
        waitUntil("the delete", det::isFinishing);
        assertFalse(backendData().getJSONObject("rows").getJSONObject("ware").has("" + ware));
    }
}
