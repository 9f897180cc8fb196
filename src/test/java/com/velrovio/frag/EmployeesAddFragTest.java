/*
 * Adds employees through the add form, checks the stored employee row, then logs in with the new
 * account. The department is set by posting an OfficeEvent on the default EventBus rather than by
 * opening the department picker, using the id found by name in the backend rows. Roles come from
 * RoleListActivity, started from the form and confirmed with its right-hand button.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.RoleListActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.OfficeEvent;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import de.greenrobot.event.EventBus;

import static com.velrovio.frag.OrderManagerFragTest.idOf;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static org.junit.Assert.assertEquals;

/** A new employee from the organisation's staff list, with a department from its picker and a role from the role list. */
public class EmployeesAddFragTest extends AppTestCase {

    @Test
    public void addEmployee() throws Exception {
        logInAsOwner();
        // Both the department name and the phone carry time-derived digits so that runs don't
        // reuse them.
        String dep = "仓储部" + System.nanoTime() % 100000, phone = String.format("136%08d", System.nanoTime() % 100000000L);
        backendPost("Api/Employee/officeSave", "token", token(), "name", dep, "parent_id", "0");
        int office = idOf("office", "name", dep);
        SimpleBackActivity org = open(SimpleBackPage.ORGIN, null);
        click(org, R.id.layout_emloyees);
        SimpleBackActivity staff = start(nextStarted(org));
        click(staff, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(staff));
        type(add, R.id.et_employees_nick_name, "冯十二");
        type(add, R.id.et_employees_phone, phone);
        type(add, R.id.et_employees_password, "pass22");
        // The event is posted after the form has started, so the form is there to take the
        // department.
        EventBus.getDefault().post(new OfficeEvent(office, dep));
        click(add, R.id.layout_role);
        RoleListActivity roles = start(nextStarted(add));
        // Row 2 of the role list is the role later expected to be stored as id 1003.
        tapRow(roles.findViewById(R.id.lv), 2);
        click(roles, R.id.tv_right);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("saved", add::isFinishing);

        JSONObject e = backendData().getJSONObject("rows").getJSONObject("employee").getJSONObject("" + idOf("employee", "phone", phone));
        assertEquals("冯十二", e.getString("nick_name"));
        assertEquals("" + office, e.getString("office_id"));
        assertEquals("1003", e.getString("role_ids"));
        // Logging in with the new phone and password must return a token. getString throws if the
        // reply has none, and that fails the test.
        backendPost("Api/Account/login", "phone", phone, "pwd", "pass22").getString("token");
    }

    /** Roles ticked before a search narrowed the role list are saved together with the one ticked after it. */
    @Test
    public void rolesHiddenBySearch() throws Exception {
        logInAsOwner();
        String dep = "财务部" + System.nanoTime() % 100000, phone = String.format("137%08d", System.nanoTime() % 100000000L);
        backendPost("Api/Employee/officeSave", "token", token(), "name", dep, "parent_id", "0");
        Bundle b = new Bundle();
        b.putInt("type", EmployeesAddFrag.E_ADD);
        SimpleBackActivity add = open(SimpleBackPage.EMPLOYEESADD, b);
        type(add, R.id.et_employees_nick_name, "卫十三");
        type(add, R.id.et_employees_phone, phone);
        EventBus.getDefault().post(new OfficeEvent(idOf("office", "name", dep), dep));
        click(add, R.id.layout_role);
        RoleListActivity roles = start(nextStarted(add));
        // Row 0 is ticked before the search, and row 0 of the filtered list after it. The saved
        // ids must read 1001,1003, so the first tick survives the search hiding its row.
        tapRow(roles.findViewById(R.id.lv), 0);
        type(roles, R.id.et_search, "高级");
        tapRow(roles.findViewById(R.id.lv), 0);
        click(roles, R.id.tv_right);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("saved", add::isFinishing);

        assertEquals("1001,1003", backendData().getJSONObject("rows").getJSONObject("employee")
                .getJSONObject("" + idOf("employee", "phone", phone)).getString("role_ids"));
    }
}
