/*
 * Adds a customer through the add form. A level and a route are first made on the backend, then
 * picked through the pickers the form opens, and the saved backend row must point to them by id.
 * The test then checks that the customer list finds the new customer by name. A second test checks
 * that removing a middle contact row moves the later row's text up.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;

/** Adding a customer from the customer list's add button, its level and route picked. */
public class CustomerAddFragTest extends AppTestCase {

    /** Picks the row showing the text in the picker that the form opened. */
    private static void pick(SimpleBackActivity form, int row, String text) {
        // Clicking the form's row starts the picker; its list is found inside simple_back_content
        // and waited on until it shows the text, then the first matching row is tapped.
        click(form, row);
        SimpleBackActivity picker = start(nextStarted(form));
        ListView lv = find(picker.findViewById(R.id.simple_back_content), ListView.class);
        waitUntil(text, () -> lv.getAdapter() != null && shows(lv, text));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), text)) {
                tapRow(lv, i);
                break;
            }
        }
        // The form is read only after the picker finishes following the tap.
        waitUntil("the pick", picker::isFinishing);
    }

    @Test
    public void addCustomer() throws Exception {
        logInAsOwner();
        // The stamp makes the level, route, code and customer names unique, so each pick and the
        // later search find only this run's entries.
        String token = UserCache.getInstance(app()).getToken(), stamp = "" + System.currentTimeMillis();
        backendPost("Api/Customer/customerLevelSave", "token", token, "type", "0", "name", "金牌" + stamp, "discount", "90", "remark", "", "level_id", "0");
        backendPost("Api/Customer/customerLineSave", "token", token, "name", "东线" + stamp, "sort", "1", "remark", "", "line_id", "0");
        String name = "客户" + stamp;
        SimpleBackActivity add = open(SimpleBackPage.CUSTOMERADD, null);
        type(add, R.id.et_customer_add_name, name);
        type(add, R.id.et_customer_add_tel, "13900001111");
        type(add, R.id.et_customer_add_code, "KH" + stamp);
        pick(add, R.id.ll_customer_add_level, "金牌" + stamp);
        pick(add, R.id.ll_customer_add_route, "东线" + stamp);
        assertEquals("金牌" + stamp, ((TextView) add.findViewById(R.id.tv_customer_add_level)).getText().toString());
        click(add, R.id.titlebar_rigth_text);
        // Saving from the title bar must finish the form; only then are the backend rows read.
        waitUntil("the customer saved", add::isFinishing);

        JSONObject rows = backendData().getJSONObject("rows"), saved = null;
        // Every customer row is scanned for the name; saved stays null if none matches, and the
        // lookups below would then throw.
        for (Iterator<String> it = rows.getJSONObject("customer").keys(); it.hasNext(); ) {
            JSONObject c = rows.getJSONObject("customer").getJSONObject(it.next());
            if (name.equals(c.optString("customer_name"))) saved = c;
        }
        // The customer row holds only level and line ids, so the names are checked through the
        // level and line tables.
        assertEquals("金牌" + stamp, rows.getJSONObject("level").getJSONObject(saved.getString("level_id")).getString("name"));
        assertEquals("东线" + stamp, rows.getJSONObject("line").getJSONObject(saved.getString("line_id")).getString("name"));
        assertEquals("KH" + stamp, saved.getString("code"));

        // The customer list shows the new customer (sent for review) among the others.
        CustomerManagerAty2 list = start(new Intent(app(), CustomerManagerAty2.class).putExtra("type", CustomerManagerAty2.C_MANAGER));
        type(list, R.id.search_name, name);
        ListView lv = list.findViewById(R.id.mListview);
        // The list search is typed before the adapter is set, and the wait covers the list loading
        // with the new customer in it.
        waitUntil("the customer listed", () -> lv.getAdapter() != null && shows(lv, name));
    }

    /** Removing a contact: the rows below move up and show their own contact's fields. */
    @Test
    public void removeContact() {
        logInAsOwner();
        SimpleBackActivity add = open(SimpleBackPage.CUSTOMERADD, null);
        ListView lv = add.findViewById(R.id.lv_linkman);
        click(add, R.id.tv_customer_add_linkman);
        click(add, R.id.tv_customer_add_linkman);
        // The form starts with one contact row, so two clicks must give three.
        waitUntil("three contact rows", () -> lv.getChildCount() == 3);
        String[] names = {"张三", "李四", "王五"};
        for (int i = 0; i < 3; i++) {
            ((EditText) lv.getChildAt(i).findViewById(R.id.et_name)).setText(names[i]);
        }
        // Removing the middle row must move the third row into index 1 still showing its own name,
        // not the removed row's text.
        lv.getChildAt(1).findViewById(R.id.iv_remove).performClick();
        waitUntil("two contact rows", () -> lv.getChildCount() == 2);
        assertEquals("王五", ((EditText) lv.getChildAt(1).findViewById(R.id.et_name)).getText().toString());
    }
}
