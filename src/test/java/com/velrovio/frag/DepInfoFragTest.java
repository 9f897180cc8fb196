/*
 * Tests the department directory tree. A department and an employee in it are made through the
 * backend. Tapping the department row shows its members, and tapping the employee must start the
 * contact card page with that employee's id.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.Node;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The directory by department: the department opens to its colleagues, a colleague opens the colleague's card. */
public class DepInfoFragTest extends Staff {

    /** The row of the tree that shows the name, once it shows. */
    private static int row(ListView rows, String name) {
        // A one-slot array lets the lambda record the index; -1 means not found yet, and a later
        // matching row overwrites an earlier one.
        int[] at = {-1};
        waitUntil(name + " in the tree", () -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                if (((Node) rows.getAdapter().getItem(i)).getName().equals(name)) at[0] = i;
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    @Test
    public void colleagueUnderDepartmentOpensCard() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken();
        String dep = "销售部" + System.nanoTime();
        backendPost("Api/Employee/officeSave", "token", token, "name", dep, "parent_id", "0");
        // The new office's id is looked up by its name in the stored office rows.
        String office = "";
        JSONObject offices = backendData().getJSONObject("rows").getJSONObject("office");
        for (String id : offices.keySet()) {
            if (offices.getJSONObject(id).getString("name").equals(dep)) office = id;
        }
        String phone = String.format("133%08d", System.nanoTime() % 100000000L);
        // The name ends with the phone's last four digits; for example, 13300001234 gives 周八1234.
        String name = "周八" + phone.substring(7);
        JSONObject staff = backendPost("Api/Employee/employeeSave1", "token", token, "phone", phone, "password", "pass11",
                "nick_name", name, "role_ids", "1003", "office_id", office);

        SimpleBackActivity tree = open(SimpleBackPage.DEPINFO, null);
        ListView rows = find(tree.findViewById(R.id.simple_back_content), ListView.class);
        // Tapping the department opens it, so the colleague's row can then appear and be found.
        tapRow(rows, row(rows, dep));
        tapRow(rows, row(rows, name));
        Intent card = nextStarted(tree);
        // The card must be the contact detail page and carry the new employee's id under
        // employees_id.
        assertEquals(SimpleBackPage.CONTACTDET.getValue(), card.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        assertEquals(staff.getInt("data_id"), card.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("employees_id"));
    }
}
