/*
 * Publishes work logs through the backend and drives the work-log tab screen. One test loads the
 * first ten logs, fails a pull-down refresh with no network, then loads more and expects all
 * twelve, so the failed refresh must not have replaced the list. The other test shows the second
 * tab, recreates the activity and expects the published log to show again.
 */
package com.velrovio.frag;

import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.velrovio.frag.ReceiptTabFragTest.opened;
import static com.velrovio.frag.ReportFragTest.page;
import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.robolectric.Shadows.shadowOf;

/** The work-log tabs: a page loaded after a failed refresh is added to the list, not put in its place; the tabs come back after a rotation. */
public class WorkDiaryPageFragTest extends AppTestCase {

    @Test
    public void moreAfterFailedRefreshAddsItsPage() throws Exception {
        logInAsOwner();
        for (int i = 1; i <= 12; i++) {
            backendPost("Api/Util/webPublish", "token", UserCache.getInstance(app()).getToken(), "type", "1",
                    "content", "巡店" + i, "plan_content", "", "receive_type", "3", "pic", "");
        }
        SimpleBackActivity tabs = open(SimpleBackPage.WorkDiary, null);
        // A one-slot array lets the lambda store the fragment it finds, because a lambda cannot
        // assign a local variable.
        WorkDiaryPageFrag[] page = new WorkDiaryPageFrag[1];
        waitUntil("the first ten logs", () -> {
            // This is the tag FragmentPagerAdapter gives the pager's page at position 0. It stays
            // null until the pager has created that page.
            page[0] = (WorkDiaryPageFrag) tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_order_manager + ":0");
            if (page[0] == null || page[0].getView() == null) return false;
            ListView lv = page[0].getView().findViewById(R.id.mListview);
            // Header and footer views count in the adapter, so ten logs means ten plus both of
            // those.
            return lv.getAdapter() != null && lv.getAdapter().getCount() == 10 + lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        });
        ListView list = page[0].getView().findViewById(R.id.mListview);
        // offline runs the refresh with no network. The first ten rows must survive it for the
        // next page to be appended below them.
        offline(() -> page[0].onRefresh()); // no network as the list is pulled down
        page[0].loadMoreData();
        // Twelve plus headers and footers means the second page's two logs were added after the
        // first ten instead of taking their place.
        waitUntil("all twelve logs", () -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void tabsKeptWhenRecreated() throws Exception {
        logInAsOwner();
        String content = "重建" + System.currentTimeMillis();
        backendPost("Api/Util/webPublish", "token", UserCache.getInstance(app()).getToken(), "type", "1",
                "content", content, "plan_content", "", "receive_type", "3", "pic", "");
        ActivityController<SimpleBackActivity> c = opened(SimpleBackPage.WorkDiary, null);
        page(c.get(), 1);
        waitShows(c.get(), content);
        // The wait is repeated on the recreated activity, so the log must load again after the
        // rebuild and not only before it.
        waitShows(c.recreate().get(), content); // as after a rotation
    }
}
