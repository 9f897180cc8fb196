/*
 * Two tests on the approval tabs page. One raises a request through the backend, with the owner as
 * both sender and receiver, and finds its type name in the first data row of the pager's list. The
 * other logs in as a staff member with a given rights string and checks that the menu button
 * starts a page carrying type 1.
 */
package com.velrovio.frag;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The approval tabs list a request the user raised, by its type. */
public class WorkTabFourFragTest extends AppTestCase {

    @Test
    public void myRequestIsListed() throws Exception {
        logInAsOwner();
        // The request uses type id 1, the type whose name the listed row must show, and
        // time-stamped content.
        backendPost("Api/Util/approvalAdd", "token", UserCache.getInstance(app()).getToken(), "content", "年假三天" + System.currentTimeMillis(),
                "pic", "", "receive_id", UserCache.getInstance(app()).getUserId(), "approval_type_id", "1");
        SimpleBackActivity tabs = open(SimpleBackPage.WorkExamTab, null);
        ListView mine = find(tabs.findViewById(R.id.viewpager_order_manager), ListView.class);
        // getCount includes header views, so the data rows start at getHeaderViewsCount and the
        // wait needs at least one row past them.
        waitUntil("the request", () -> mine.getAdapter() != null && mine.getAdapter().getCount() > mine.getHeaderViewsCount());
        assertNotNull(Work.withText(mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine), "请假申请"));
    }

    @Test
    public void approverOnlyFiltersApprovals() throws Exception {
        logInAsOwner();
        // The staff login with this rights string is what the test name ties to the single filter
        // checked below.
        logInAsStaff("152,165");
        SimpleBackActivity tabs = open(SimpleBackPage.WorkExamTab, null);
        ViewPager pager = tabs.findViewById(R.id.viewpager_order_manager);
        waitUntil("the approvals tab", () -> pager.getChildCount() > 0);
        click(tabs, R.id.titlebar_img_menu);
        // The -1 default makes a missing type extra fail the check.
        assertEquals(1, nextStarted(tabs).getIntExtra("type", -1)); // 我审批的
    }
}
