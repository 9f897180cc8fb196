/*
 * Checks the home grid of MainActivity: which entries a user's permissions allow, that the
 * title-bar icon opens the settings page, and that every entry starts a screen that stays open.
 * entries() waits until the backend's permissions are stored under "versionPermission" and the
 * section list has rows. It then flattens each section's MainOneModel.indexList into one list of
 * names. The permission test edits a role through backend posts, then logs in as a new staff
 * member holding that role.
 */
package com.velrovio.frag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.index;
import com.velrovio.model.MainOneModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.UserCache;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid: the entries that the user's permissions allow, each opening its screen; the title bar's icon opens the settings. */
public class MainOneFragTest extends AppTestCase {

    /** The grid's entries, once the permissions from the backend have come in. */
    private static List<String> entries(MainActivity main) {
        // Each item of this list is a section whose indexList holds the grid entries shown in that
        // section.
        ListView sections = main.findViewById(R.id.listView);
        // Both conditions are needed, because the list can fill before the permissions arrive, and
        // then it would show entries that are about to change.
        waitUntil("the home grid", () -> !PreferenceUtil.readString(app(), "versionPermission").isEmpty()
                && sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Names are gathered from the models rather than from rendered views, so entries of
            // sections not laid out still count.
            for (index entry : ((MainOneModel) sections.getAdapter().getItem(i)).indexList) names.add(entry.getName());
        }
        return names;
    }

    @Test
    public void entriesFollowThePermissions() throws Exception {
        // The owner is expected to see every entry, including those the staff role later lacks.
        List<String> owner = entries(logInAsOwner());
        assertTrue(owner.contains("客户信息"));
        assertTrue(owner.contains("订单管理"));
        assertTrue(owner.contains("新手入门"));

        // The owner gives the staff role attendance and notices only, and adds a staff member with that role.
        String token = UserCache.getInstance(app()).getToken();
        backendPost("Api/Fun/authSave", "token", token, "role_id", "1003", "auths", "153,149");
        // The phone is "137" followed by the last digits of the current millis, so each run adds a
        // new staff member; a remainder of 12345678 gives 13712345678.
        String phone = "137" + (System.currentTimeMillis() % 100000000L);
        backendPost("Api/Employee/employeeSave1", "token", token, "phone", phone, "password", "staff1",
                "nick_name", "李四", "role_ids", "1003");

        // entries() waits for this key to be non-empty, so removing it makes the wait cover the
        // staff member's own permissions and not the owner's left-over ones.
        PreferenceUtil.remove(app(), "versionPermission"); // as on the staff member's own phone
        List<String> staff = entries(logIn(phone, "staff1"));
        assertTrue(staff.contains("考勤打卡"));
        assertTrue(staff.contains("通知公告"));
        assertFalse(staff.contains("客户信息"));
        assertFalse(staff.contains("订单管理"));
        assertFalse(staff.contains("新手入门"));
    }

    @Test
    public void menuIconOpensSettings() {
        MainActivity main = logInAsOwner();
        // The icon is looked up in the MainOneFrag's own view rather than through the activity.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainOneFrag) f.getView().findViewById(R.id.titlebar_img_menu).performClick();
        }
        Intent next = nextStarted(main);
        // CONTENT_KEY carries the page's int value, and 0 is the default when the extra is
        // missing.
        assertEquals(SimpleBackPage.SysSetting.getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = logInAsOwner();
        ListView sections = main.findViewById(R.id.listView);
        // Called only to wait for the grid to load; the names it returns are not used.
        entries(main);
        int entries = 0;
        for (int s = 0; s < sections.getAdapter().getCount(); s++) {
            // Each section row is inflated fresh through the adapter, and its inner GridView
            // adapter supplies that section's entries.
            View row = sections.getAdapter().getView(s, null, sections);
            GridView grid = row.findViewById(R.id.gridView);
            ListAdapter items = grid.getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                String name = ((index) items.getItem(i)).getName();
                grid.performItemClick(items.getView(i, null, grid), i, i);
                // The shadow is read directly so that a missing start fails with the entry's name.
                Intent next = shadowOf(main).getNextStartedActivity();
                assertNotNull(name + " opens a screen", next);
                // Starting the screen catches any entry whose page finishes itself during
                // creation; finishing it afterwards keeps screens from piling up across the loop.
                Activity screen = start(next);
                assertFalse(name + " stays open", screen.isFinishing());
                screen.finish();
                entries++;
            }
        }
        // More than 20 entries proves that the loops actually walked the grids and did not pass on
        // an empty adapter.
        assertTrue(entries > 20);
    }
}
