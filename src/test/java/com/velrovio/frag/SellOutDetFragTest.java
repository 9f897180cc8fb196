/*
 * Exercises the sales-return detail page on returns made through the backend. Approving through
 * the OK button and dialog closes the page and sets the stored status to 1. A return that was sent
 * back and then saved again must show the approval bar with both buttons after a RefreshEvent.
 * Sending back with a reason closes the page, and reopening it shows that reason and the
 * approver's mark. Editing and saving it from the menu then returns the bill to status 0, with the
 * current user as its salesman.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pending sales return's detail, approved or sent back by its buttons; a sent-back one edited from its menu. */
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
        // Details load asynchronously; the total is read only after the customer's name shows.
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        assertEquals("￥6.00", ((TextView) det.findViewById(R.id.tv_sell_out_pricesum)).getText().toString());

        click(det, R.id.ll_order_det_ok);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the return approved", det::isFinishing);
        // Status 1 marks the return as approved in the backend.
        assertEquals("1", row("srbill", "id", id + "").getString("status"));
    }

    @Test
    public void returnSavedAgainOffersApproval() throws Exception {
        logInAsOwner();
        String customer = "重交退单客户" + System.currentTimeMillis();
        int id = newReturn(newCustomer(customer));
        // Status 2 with a remark sends the return back, like the page's send-back button.
        backendPost("Api/Inventory/auditSrBill", "token", token(), "id", id + "", "status", "2", "remark", "缺货");
        Bundle b = new Bundle();
        b.putInt("order_id", id);
        SimpleBackActivity det = open(SimpleBackPage.SELLOUTDET, b);
        TextView name = det.findViewById(R.id.tv_sell_out_det_customer_name);
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));

        backendPost("Api/Inventory/saveSrBill", "token", token(), "order_id", id + "", "remark", "已补货");  // as its edit page saves it, then refreshes
        // RefreshEvent(1) on the default bus makes the open detail page reload, as after its edit
        // page saves.
        EventBus.getDefault().post(new RefreshEvent(1));
        // After the reload the return is pending again, so the approval bar and both its buttons
        // must show.
        waitUntil("the approval bar", () -> det.findViewById(R.id.ll_function).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, det.findViewById(R.id.dtv_order_det_ok).getVisibility());
        assertEquals(View.VISIBLE, det.findViewById(R.id.dtv_order_det_no).getVisibility());
    }

    @Test
    public void sendBackReturn() throws Exception {
        logInAsOwner();
        String customer = "打回退单客户" + System.currentTimeMillis();
        Bundle b = new Bundle();
        b.putInt("order_id", newReturn(newCustomer(customer)));
        SimpleBackActivity det = open(SimpleBackPage.SELLOUTDET, b);
        TextView name = det.findViewById(R.id.tv_sell_out_det_customer_name);
        waitUntil("the detail", () -> customer.equals(name.getText().toString()));
        // The employee line shows the owner's name and phone, separated by a space.
        assertEquals("管理员 " + OWNER_PHONE, ((TextView) det.findViewById(R.id.tv_sell_out_det_employee)).getText().toString());

        click(det, R.id.ll_order_det_no);
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // The send-back dialog holds an EditText for the reason; the first one found gets the
        // text.
        find(reason.getWindow().getDecorView(), EditText.class).setText("缺货");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the return sent back", det::isFinishing);

        // The same bundle reopens the same return, now sent back.
        SimpleBackActivity again = open(SimpleBackPage.SELLOUTDET, b);
        TextView why = again.findViewById(R.id.tv_order_det_approval);
        // The approval reason is empty until the detail loads, so the test waits for any text.
        waitUntil("the detail", () -> !why.getText().toString().isEmpty());
        assertEquals("缺货", why.getText().toString());
        assertTrue(shows(again.findViewById(R.id.ll_approval), "管理员[打回]"));

        click(again, R.id.titlebar_img_menu);  // edited and saved again: it waits for approval, with its salesman
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_update).performClick();
        SimpleBackActivity edit = start(nextStarted(again));
        click(edit, R.id.btn_sell_out_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the return saved", edit::isFinishing);
        // order_id from the bundle names the same bill that was edited.
        JSONObject saved = row("srbill", "id", b.getInt("order_id") + "");
        // Status 0 shows the saved bill is waiting for approval again.
        assertEquals("0", saved.getString("status"));
        // biz_user_id must be the logged-in user's id from the cache.
        assertEquals(UserCache.getInstance(app()).getUserId(), saved.getString("biz_user_id"));
    }
}
