/*
 * Drives the all-goods chooser screen against the test backend. It is opened through
 * SimpleBackActivity with type C_SUM, and with C_ALLOT in the last test. Each test seeds wares
 * with the made and newWare helpers, opens the screen, waits for the category tabs in R.id.tools
 * and taps the one to check. The shown pager page is looked up in the host fragment's child
 * fragment manager by its "android:switcher:" tag, so the checks read the page the pager really
 * holds. Network failures are made by wrapping a call in offline, and a later repeat of the call
 * with the network back checks recovery.
 */
package com.velrovio.frag;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.adp.CommodityAllotAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.zing.CaptureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.barcode;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static com.velrovio.frag.ReceiptTabFragTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All goods (goods settings → all goods): a category tab lists its goods; search; a row opens the goods form;
 *  a failed pull-down keeps the goods shown, a page that failed to load comes when the tab asks again; a tab whose
 *  goods failed to come shows the error, and a pull-down then lists them. */
public class CommodityChooseFragTest extends AppTestCase {

    @Test
    public void categoryTabSearchAndOpen() throws Exception {
        logInAsOwner();
        // The millisecond stamp makes every name unique on a shared backend, so a text search for
        // the key hits only this run's wares.
        String key = "所有" + System.currentTimeMillis(), cat = "类" + key;
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "包");
        // Only the tea ware goes into the new category; the sugar ware gets category 0, so the
        // category page must list the first and not the second.
        int ware = newWare(key + "茶", made("Api/Util/wareTypeSave", "wtype", "name", cat, "parent_id", "0"), unit, "8", 0, "");
        newWare(key + "糖", 0, unit, "2", 0, "");
        Bundle b = new Bundle();
        b.putInt("type", CommodityChooseFrag.C_SUM);
        SimpleBackActivity all = open(SimpleBackPage.COMMODITYCHOOSE, b);
        ViewGroup tabs = all.findViewById(R.id.tools);
        waitUntil("the category tabs", () -> shows(tabs, cat));
        // The tab is found by its text rather than a fixed index, because the tab order depends on
        // which other categories the backend holds.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (shows(tabs.getChildAt(i), cat)) tabs.getChildAt(i).performClick();
        }
        ViewPager pager = all.findViewById(R.id.goods_pager);
        // The activity's first fragment hosts the pager; its pages are child fragments, which is
        // why the lookup goes through getChildFragmentManager.
        Fragment host = all.getSupportFragmentManager().getFragments().get(0);
        waitUntil("the category's goods", () -> {
            // FragmentPagerAdapter tags each page as android:switcher:<container id>:<item id>, so
            // the current item gives the tag of the visible page; it is null until the pager has
            // made that page.
            Fragment page = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + pager.getCurrentItem());
            // The page's view is null while the page is still being created, so both are checked
            // before the text match.
            return page != null && page.getView() != null && shows(page.getView(), key + "茶") && !shows(page.getView(), key + "糖");
        });

        type(all, R.id.et_commodity_choose_search, key);
        click(all, R.id.iv_commodity_choose_search);
        ListView found = all.findViewById(R.id.lv_commodity_choose_search);
        // Searching for the bare key matches both the tea and the sugar ware, so the result list
        // must reach exactly two rows.
        waitUntil("the search result", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 2);
        // Row 1 is built fresh from the adapter; it must not be the sugar ware, and its click must
        // open the goods form.
        View row = found.getAdapter().getView(1, null, found);
        assertFalse(shows(row, key + "糖"));
        row.performClick();
        Intent next = nextStarted(all);
        // The started intent carries the form's arguments in the DATA_KEY bundle; its ware_id must
        // equal the tea ware's id returned by newWare.
        assertEquals(ware, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("ware_id"));
    }

    @Test
    public void categoryPageKeptWhenRecreated() throws Exception {
        logInAsOwner();
        String key = "重建" + System.currentTimeMillis(), cat = "类" + key;
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "包");
        newWare(key + "茶", made("Api/Util/wareTypeSave", "wtype", "name", cat, "parent_id", "0"), unit, "8", 0, "");
        newWare(key + "糖", 0, unit, "2", 0, "");
        Bundle b = new Bundle();
        b.putInt("type", CommodityChooseFrag.C_SUM);
        ActivityController<SimpleBackActivity> c = opened(SimpleBackPage.COMMODITYCHOOSE, b);
        ViewGroup tabs = c.get().findViewById(R.id.tools);
        waitUntil("the category tabs", () -> shows(tabs, cat));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (shows(tabs.getChildAt(i), cat)) tabs.getChildAt(i).performClick();
        }
        // recreate destroys and rebuilds the activity and its fragments, so every view below is
        // read again from the new instance rather than kept from the old one.
        SimpleBackActivity all = c.recreate().get(); // as after a rotation
        ViewPager pager = all.findViewById(R.id.goods_pager);
        Fragment host = all.getSupportFragmentManager().getFragments().get(0);
        // After recreation the chosen category's page must come back with its own goods, not the
        // uncategorised sugar ware.
        waitUntil("the category's goods", () -> {
            Fragment page = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + pager.getCurrentItem());
            return page != null && page.getView() != null && shows(page.getView(), key + "茶") && !shows(page.getView(), key + "糖");
        });
    }

    @Test
    public void failedPageComesOnNextAsk() throws Exception {
        logInAsOwner();
        String key = "页" + System.currentTimeMillis(), cat = "类" + key;
        // Twelve wares give two pages at ten per load: ten first, then the remaining two.
        twelveWaresIn(cat, key);
        Bundle b = new Bundle();
        b.putInt("type", CommodityChooseFrag.C_SUM);
        SimpleBackActivity all = open(SimpleBackPage.COMMODITYCHOOSE, b);
        ViewGroup tabs = all.findViewById(R.id.tools);
        waitUntil("the category tabs", () -> shows(tabs, cat));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (shows(tabs.getChildAt(i), cat)) tabs.getChildAt(i).performClick();
        }
        ViewPager pager = all.findViewById(R.id.goods_pager);
        Fragment host = all.getSupportFragmentManager().getFragments().get(0);
        // A one-element array lets the waiting lambda hand the found page out, since a lambda can
        // only capture effectively final locals.
        CommodityItemFrag[] page = new CommodityItemFrag[1];
        waitUntil("the first ten goods", () -> {
            page[0] = (CommodityItemFrag) host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + pager.getCurrentItem());
            if (page[0] == null || page[0].getView() == null) return false;
            ListView lv = page[0].getView().findViewById(R.id.mListview);
            // The adapter count includes list headers and footers, so with one footer and no
            // header the first page reads 10 + 0 + 1 = 11.
            return lv.getAdapter() != null && lv.getAdapter().getCount() == 10 + lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        });
        ListView list = page[0].getView().findViewById(R.id.mListview);
        SwipeRefreshLayout swipe = page[0].getView().findViewById(R.id.swipe_refresh);
        // The spinner is turned on by hand so the test can check that the failed refresh turns it
        // off again.
        swipe.setRefreshing(true);
        offline(() -> page[0].onRefresh()); // no network as the list is pulled down
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, page[0].getView().findViewById(R.id.error_layout).getVisibility()); // the ten goods still show
        // A page load fails at the end of the list; the next call must fetch that same page,
        // bringing the count to 12 plus headers and footers.
        offline(() -> page[0].loadMoreData()); // no network as the list reaches its end
        page[0].loadMoreData(); // the list asks again
        waitUntil("all twelve goods", () -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void failedFirstLoadShowsErrorAndRefreshLoads() throws Exception {
        logInAsOwner();
        String key = "首页" + System.currentTimeMillis(), cat = "类" + key;
        twelveWaresIn(cat, key);
        made("Api/Util/wareTypeSave", "wtype", "name", "后" + cat, "parent_id", "0"); // the newer comes first, so cat is the third tab
        Bundle b = new Bundle();
        b.putInt("type", CommodityChooseFrag.C_SUM);
        SimpleBackActivity all = open(SimpleBackPage.COMMODITYCHOOSE, b);
        ViewGroup tabs = all.findViewById(R.id.tools);
        waitUntil("the category tabs", () -> shows(tabs, cat));
        // Index 2 is taken directly, and the assert below checks that it really is the category's
        // tab before it is tapped.
        View third = tabs.getChildAt(2); // its page is made on the tap
        assertTrue(shows(third, cat));
        // Tapping while offline makes the page's first request fail, which must show the error
        // cover instead of an empty list.
        offline(third::performClick); // no network as the tab's goods are first asked for
        Fragment host = all.getSupportFragmentManager().getFragments().get(0);
        // This page is looked up with the tapped tab view's id in the switcher tag, not the
        // pager's current item.
        CommodityItemFrag page = (CommodityItemFrag) host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + third.getId());
        View cover = page.getView().findViewById(R.id.error_layout);
        assertTrue(shows(cover, "网络错误，点击重新加载"));
        ListView list = page.getView().findViewById(R.id.mListview);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // The refresh runs with the network back, so the first ten goods must arrive, the spinner
        // stop and the error cover hide.
        page.onRefresh(); // pulled down, with the network back
        waitUntil("the first ten goods", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, cover.getVisibility());
        // Loading more after the recovered refresh fetches the second page, adding the last two
        // goods.
        page.loadMoreData();
        waitUntil("all twelve goods", () -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    /** A new category `cat` with twelve new wares, named `key` + "茶" + 1..12. */
    private static void twelveWaresIn(String cat, String key) throws Exception {
        // All twelve wares share this unit and the same price; only the index suffix differs,
        // giving key茶1 through key茶12.
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "包");
        int type = made("Api/Util/wareTypeSave", "wtype", "name", cat, "parent_id", "0");
        for (int i = 1; i <= 12; i++) {
            newWare(key + "茶" + i, type, unit, "8", 0, "");
        }
    }

    /** Scans the code on the screen's scan button, through the code entry of the scan screen. */
    private static void scan(SimpleBackActivity screen, String code) {
        // The scan button starts CaptureActivity; the code is typed into the EditText that find
        // locates in its window and its Button is pressed, so no camera frame is needed.
        click(screen, R.id.iv_commodity_choose_scan);
        CaptureActivity capture = start(nextStarted(screen));
        find(capture.getWindow().getDecorView(), EditText.class).setText(code);
        find(capture.getWindow().getDecorView(), Button.class).performClick();
    }

    @Test
    public void allotScanAfterSearchShowsScannedGoods() throws Exception {
        logInAsOwner();
        String key = "分配扫码" + System.currentTimeMillis();
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "包");
        newWare(key + "茶", 0, unit, "8", 0, "");
        newWare(key + "糖", 0, unit, "2", 0, "");
        Bundle b = new Bundle();
        b.putInt("type", CommodityChooseFrag.C_ALLOT);
        // Allot mode is opened with a customer_id, so a fresh customer is made for it.
        b.putInt("customer_id", newCustomer("客户" + key));
        SimpleBackActivity allot = open(SimpleBackPage.COMMODITYCHOOSE, b);
        // Camera permission is granted before the scan button is clicked, so the capture screen
        // can be started.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ListView found = allot.findViewById(R.id.lv_commodity_choose_search);
        scan(allot, barcode(key + "茶"));
        waitUntil("the scanned goods", () -> found.getVisibility() == View.VISIBLE && shows(found, key + "茶"));
        // The search button switches the list to a CommodityAllotAdp adapter; the second scan must
        // still show its ware in that list.
        click(allot, R.id.iv_commodity_choose_search);
        waitUntil("the allot list", () -> found.getAdapter() instanceof CommodityAllotAdp);
        scan(allot, barcode(key + "糖"));
        waitUntil("the second scanned goods", () -> shows(found, key + "糖"));
    }
}
