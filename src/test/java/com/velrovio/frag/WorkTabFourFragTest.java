package com.velrovio.frag;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The approval tabs list a request the user raised, by its type. */
public class WorkTabFourFragTest extends AppTestCase {

    @Test
    public void myRequestIsListed() throws Exception {
        logInAsOwner();
        backendPost("Api/Util/approvalAdd", "token", UserCache.getInstance(app()).getToken(), "content", "年假三天" + System.currentTimeMillis(),
                "pic", "", "receive_id", UserCache.getInstance(app()).getUserId(), "approval_type_id", "1");
        SimpleBackActivity tabs = open(SimpleBackPage.WorkExamTab, null);
        ListView mine = find(tabs.findViewById(R.id.viewpager_order_manager), ListView.class);
        waitUntil("the request", () -> mine.getAdapter() != null && mine.getAdapter().getCount() > mine.getHeaderViewsCount());
        assertNotNull(Work.withText(mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine), "请假申请"));
    }

    @Test
    public void approverOnlyFiltersApprovals() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), phone = "137" + (System.currentTimeMillis() % 100000000L);
        backendPost("Api/Fun/authSave", "token", token, "role_id", "1003", "auths", "152,165");
        backendPost("Api/Employee/employeeSave1", "token", token, "phone", phone, "password", "staff1", "nick_name", "李四", "role_ids", "1003");
        PreferenceUtil.remove(app(), "versionPermission"); // as on the staff member's own phone
        logIn(phone, "staff1");
        waitUntil("the permissions", () -> !PreferenceUtil.readString(app(), "versionPermission").isEmpty());
        SimpleBackActivity tabs = open(SimpleBackPage.WorkExamTab, null);
        ViewPager pager = tabs.findViewById(R.id.viewpager_order_manager);
        waitUntil("the approvals tab", () -> pager.getChildCount() > 0);
        click(tabs, R.id.titlebar_img_menu);
        assertEquals(1, nextStarted(tabs).getIntExtra("type", -1)); // 我审批的
    }
}
