/*
 * Checks that switching an entry off on the MORE page removes it from the home grid. home() waits
 * for the section list to have rows and collects every entry name from each section's indexList. A
 * first login shows the entry, a click on its row in MORE switches it off, and a second login
 * rebuilds the grid without it.
 */
package com.velrovio.frag;

import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.index;
import com.velrovio.model.MainOneModel;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing the home entries: an entry switched off in "more" leaves the home grid. */
public class MoreFragTest extends AppTestCase {

    /**
     * Unlike entries() in MainOneFragTest, this waits only for rows, not for the permission
     * preference.
     */
    private static List<String> home(MainActivity main) {
        ListView sections = main.findViewById(R.id.listView);
        waitUntil("the home grid", () -> sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            for (index entry : ((MainOneModel) sections.getAdapter().getItem(i)).indexList) names.add(entry.getName());
        }
        return names;
    }

    @Test
    public void entrySwitchedOffLeavesTheHomeGrid() {
        assertTrue(home(logInAsOwner()).contains("客户拜访"));
        SimpleBackActivity more = open(SimpleBackPage.MORE, null);
        ListView entries = more.findViewById(R.id.lv);
        int row = 0;
        while (!((index) entries.getAdapter().getItem(row)).getName().equals("客户拜访")) row++;
        // The click goes to layout_item inside a freshly inflated row, since the switch is tied to
        // that view rather than to an item click on the list.
        entries.getAdapter().getView(row, null, entries).findViewById(R.id.layout_item).performClick();
        // Logging in again rebuilds the home grid, so the change shows there without touching the
        // earlier activity.
        assertFalse(home(logInAsOwner()).contains("客户拜访"));
    }
}
