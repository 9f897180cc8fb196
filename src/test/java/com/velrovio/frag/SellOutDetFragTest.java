package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A pending sales return's detail, approved by its button. */
public class SellOutDetFragTest extends Finance {

    @Test
    public void approveReturn() throws Exception {
        logInAsOwner();
        String customer = "审批退单客户" + System.currentTimeMillis();
        int id = newReturn(newCustomer(customer));
        Bundle b = new Bundle();
        b.putInt("order_id", id);
        SimpleBackActivity det = open(SimpleBackPage.SELLOUTDET, b);
        TextView name = det.findViewById(R.id.tv_sell_out_det_customer_name);
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        assertEquals("￥6.00", ((TextView) det.findViewById(R.id.tv_sell_out_pricesum)).getText().toString());

        click(det, R.id.ll_order_det_ok);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the return approved", det::isFinishing);
        assertEquals("1", row("srbill", "id", id + "").getString("status"));
    }
}
