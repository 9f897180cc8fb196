/*
 * Opens the transfer detail page for a transfer made through the backend, checks what it shows,
 * then drives its two approval paths. The number view filling in is taken as the sign that the
 * detail has loaded. Passing is checked through the stored status. Sending back is checked by
 * reopening the page and reading its approval area.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A transfer's detail: number, both warehouses, date and goods; approved by its pass button, or sent back with a reason. */
public class DiaoboDetailFragTest extends Stock {

    @Test
    public void showAndPass() throws Exception {
        logInAsOwner();
        Goods g = goods("调拨详情");
        stockIn(g, 5);
        String to = "调入仓" + System.nanoTime();
        int id = transfer(g, newWarehouse(to), 2);
        Bundle b = new Bundle();
        b.putInt("mOrderId", id);
        SimpleBackActivity det = open(SimpleBackPage.REQUISITIONDET, b);
        // tv_sno stays empty until the detail loads, so its text length gates every later read of
        // the page.
        waitUntil("the detail", () -> ((TextView) det.findViewById(R.id.tv_sno)).getText().length() > 0);
        assertEquals(g.warehouseName, ((TextView) det.findViewById(R.id.tv_out)).getText().toString());
        assertEquals(to, ((TextView) det.findViewById(R.id.tv_in)).getText().toString());
        assertEquals(DAY, ((TextView) det.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(OrderManagerFragTest.shows(det.findViewById(R.id.lv), g.wareName));

        click(det, R.id.ll_ok);
        InAddFragTest.confirm();
        // A stored status of "1" is what marks the transfer as passed.
        waitUntil("passed", () -> "1".equals(InDetailFragTest.status("transfer", id)));
    }

    @Test
    public void sendBackShowsTheReason() throws Exception {
        logInAsOwner();
        Goods g = goods("调拨打回");
        stockIn(g, 5);
        Bundle b = new Bundle();
        b.putInt("mOrderId", transfer(g, newWarehouse("调入仓" + System.nanoTime()), 2));
        SimpleBackActivity det = open(SimpleBackPage.REQUISITIONDET, b);
        waitUntil("the detail", () -> ((TextView) det.findViewById(R.id.tv_sno)).getText().length() > 0);
        click(det, R.id.ll_no);
        // The reason box is the latest dialog. Its EditText is found under the decor view and
        // filled before the positive button sends the reason.
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        find(reason.getWindow().getDecorView(), EditText.class).setText("数量不对");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("sent back", det::isFinishing);
        // A fresh detail page for the same id must show the reason, which proves it was stored and
        // not just kept on the closed page.
        SimpleBackActivity again = open(SimpleBackPage.REQUISITIONDET, b);
        waitUntil("the reason", () -> OrderManagerFragTest.shows(again.findViewById(R.id.ll_approval), "打回理由:数量不对"));
    }
}
