/*
 * Covers the colleague list in the two modes that type values 1 and 3 select. add, from the Staff
 * base, makes a colleague with a phone. The first test searches the name, opens the card, confirms
 * the call dialog, and checks the dial intent and the recent call on the contacts home. The second
 * test searches the phone and unbinds it, then checks that the backend clears that employee's sim.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.ContactBean;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The colleague directory: search a colleague, open the card, call; the call shows on the contacts home. Staff management unbinds a phone. */
public class ContactColleagueListFragTest extends Staff {

    @Test
    public void findCallAndSeeRecentCall() throws Exception {
        String phone = add("pass11");
        // The colleague's name is expected to end with the phone's digits from index 7 on, e.g.
        // 13912345678 gives the suffix 5678.
        String name = "王五" + phone.substring(7);
        Bundle see = new Bundle();
        see.putInt("type", 1);
        SimpleBackActivity colleagues = open(SimpleBackPage.CONTACTCOLLEAGUELIST, see);
        ListView rows = colleagues.findViewById(R.id.lv_customer);
        // More than one row means the list holds others besides the new colleague, so the search
        // has something to filter out.
        waitUntil("the colleagues", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        type(colleagues, R.id.et_colleague_search, name);
        waitUntil("the match", () -> rows.getAdapter().getCount() == 1);
        tapRow(rows, 0);

        SimpleBackActivity card = start(nextStarted(colleagues));
        TextView shown = card.findViewById(R.id.tv_contact_phone);
        waitUntil("the card", () -> shown.getText().toString().equals(phone));
        assertEquals(name, ((TextView) card.findViewById(R.id.tv_contact_name)).getText().toString());
        click(card, R.id.ll_contact_call);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's click, so the dial intent
        // has been started before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("tel:" + phone, nextStarted(card).getDataString());

        SimpleBackActivity home = open(SimpleBackPage.MAIN_CONTACT, null);
        ListView recent = home.findViewById(R.id.lv_main_two);
        // Row 0 of the recent calls must be the colleague just called.
        assertEquals(name, ((ContactBean) recent.getAdapter().getItem(0)).getName());
        tapRow(recent, 0);
        Intent again = nextStarted(home);
        assertEquals(SimpleBackPage.CONTACTDET.getValue(), again.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
    }

    @Test
    public void managerUnbindsPhone() throws Exception {
        String phone = add("pass11");
        Bundle manage = new Bundle();
        manage.putInt("type", 3);
        SimpleBackActivity staff = open(SimpleBackPage.CONTACTCOLLEAGUELIST, manage);
        ListView rows = staff.findViewById(R.id.lv_customer);
        waitUntil("the staff", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        type(staff, R.id.et_colleague_search, phone);
        waitUntil("the match", () -> rows.getAdapter().getCount() == 1);
        // The unbind button sits in the row view built from the adapter, so it can be clicked
        // without the list being laid out or scrolled.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_unbinding).performClick();
        waitUntil("the unbinding", () -> "解绑成功".equals(lastToast()));
        JSONObject employees = backendData().getJSONObject("rows").getJSONObject("employee");
        // Every employee with this phone must have an empty sim after the unbinding.
        for (String id : employees.keySet()) {
            if (phone.equals(employees.getJSONObject(id).optString("phone"))) assertEquals("", employees.getJSONObject(id).getString("sim"));
        }
    }
}
