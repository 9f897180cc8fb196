package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** All goods (goods settings → all goods): a category tab lists its goods; search; a row opens the goods form. */
public class CommodityChooseFragTest extends AppTestCase {

    @Test
    public void categoryTabSearchAndOpen() throws Exception {
        logInAsOwner();
        String key = "所有" + System.currentTimeMillis(), cat = "类" + key;
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "包");
        int ware = newWare(key + "茶", made("Api/Util/wareTypeSave", "wtype", "name", cat, "parent_id", "0"), unit, "8", 0, "");
        newWare(key + "糖", 0, unit, "2", 0, "");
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
        waitUntil("the category's goods", () -> {
            Fragment page = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + pager.getCurrentItem());
            return page != null && page.getView() != null && shows(page.getView(), key + "茶") && !shows(page.getView(), key + "糖");
        });

        type(all, R.id.et_commodity_choose_search, key);
        click(all, R.id.iv_commodity_choose_search);
        ListView found = all.findViewById(R.id.lv_commodity_choose_search);
        waitUntil("the search result", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 2);
        View row = found.getAdapter().getView(1, null, found);
        assertFalse(shows(row, key + "糖"));
        row.performClick();
        Intent next = nextStarted(all);
        assertEquals(ware, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("ware_id"));
    }
}
