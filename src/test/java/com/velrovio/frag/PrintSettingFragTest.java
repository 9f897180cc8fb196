/*
 * Opens a return's detail, then its print preview from the menu, and from the preview the print
 * settings. It switches off every field labelled 客户名称 and saves. It starts the same preview intent
 * again and checks that the customer signature field is hidden and the printed text no longer
 * contains the label.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SellOutPrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the printed fields from a print preview: a field switched off leaves the preview and the paper. */
public class PrintSettingFragTest extends Finance {

    @Test
    public void hideCustomerName() throws Exception {
        logInAsOwner();
        String customer = "字段客户" + System.currentTimeMillis();
        Bundle b = new Bundle();
        // A return for a new customer is seeded, and its id is passed as order_id to the sell-out
        // detail page.
        b.putInt("order_id", newReturn(newCustomer(customer)));
        SimpleBackActivity det = open(SimpleBackPage.SELLOUTDET, b);
        TextView name = det.findViewById(R.id.tv_sell_out_det_customer_name);
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        click(det, R.id.titlebar_img_menu);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_log_print).performClick();
        // The preview intent is parceled once and kept, so the same preview can be started again
        // after the settings change.
        Intent preview = parceled(nextStarted(det));

        SellOutPrintAty first = start(preview);
        click(first, R.id.titlebar_img_menu);
        SimpleBackActivity settings = start(nextStarted(first));
        ListView fields = find(settings.getWindow().getDecorView(), ListView.class);
        // Every row showing 客户名称 is toggled, not just the first one; the rows are built fresh
        // through the adapter.
        for (int i = 0; i < fields.getAdapter().getCount(); i++) {
            View row = fields.getAdapter().getView(i, null, fields);
            if (shows(row, "客户名称")) row.findViewById(R.id.rlayoutCheck).performClick();
        }
        click(settings, R.id.titlebar_rigth_text);
        // Saving from the title bar's right text must close the settings at once.
        assertTrue(settings.isFinishing());

        SellOutPrintAty print = start(preview);
        assertEquals(View.GONE, print.findViewById(R.id.tv_signatrue_customer_name).getVisibility());
        // printOut produces the printed text through the preview's second menu icon.
        String text = printOut(print, R.id.titlebar_img_menu_two);
        // The title 退货单 still prints, which shows the text is non-empty while the customer label
        // is gone.
        assertTrue(text, text.contains("退货单"));
        assertFalse(text, text.contains("客户名称"));
    }
}
