/*
 * Exercises the shop screen against the backend. It checks the title, a ware placed in
 * recommendation group 1, the all-goods list and favouriting the shop. Two more tests recreate the
 * activity, as a rotation would. They check that the selected goods type, or the new-goods page,
 * still shows only its own wares. typePage finds the all-goods fragment in the outer pager, then
 * the inner pager's page whose title is the type name. Fragments are looked up by the tags that
 * FragmentPagerAdapter gives them.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Finance;
import com.velrovio.frag.OrderManagerFragTest;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.idOf;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My shop from the home menu, titled with the company's name: the ware in its recommendation group on the home page and among all goods; the shop favourited. */
public class ShopAtyTest extends AppTestCase {

    /** Whether the user has favourited `rid` (type 1 shop, 2 product), as the backend answers. */
    public static boolean favourite(int type, String rid) {
        // Checked exceptions become AssertionError so that the method can be called inside
        // waitUntil conditions.
        try {
            // A status of 1 in the backend's answer counts as favourited.
            return backendPost("Api/System/isFavorite", "token", token(), "type", "" + type, "rid", rid).getInt("status") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsWaresAndFavourites() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = goods("店铺", 10);
        // commend_id 1 puts the ware into the recommendation group that the home page labels 新品推荐,
        // as the check two lines down expects.
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + g.ware, "commend_id", "1");
        ShopAty shop = start(new Intent(app(), ShopAty.class));
        View root = shop.getWindow().getDecorView();
        waitUntil("the shop's name", () -> ((TextView) shop.findViewById(R.id.titlebar_text_title)).getText().toString().equals("示例商贸公司"));
        waitUntil("the ware in its recommendation group on the home page", () -> shows(root, g.wareName) && shows(root, "新品推荐"));
        click(shop, R.id.ll_shop_index_name);
        // Tapping the group's name starts a screen with commend_id 1 in its extras.
        assertEquals(1, shadowOf(shop).getNextStartedActivity().getIntExtra("commend_id", 0));
        page(shop, 2);
        waitUntil("the ware among all goods", () -> shows(root, g.wareName));

        // The favourite button is tapped only once it is enabled.
        waitUntil("the favourite state", () -> shop.findViewById(R.id.titlebar_img_menu_two).isEnabled());
        click(shop, R.id.titlebar_img_menu_two);
        // A shop favourite is keyed by type 1 and the company id held in UserCache.
        waitUntil("favourited", () -> favourite(1, UserCache.getInstance(app()).getCompanyId()));
    }

    @Test
    public void typeOfAllGoodsKeptWhenRecreated() throws Exception {
        logInAsOwner();
        String type = "重建类" + System.currentTimeMillis();
        OrderManagerFragTest.Goods in = goods("类内", 10), other = goods("类外", 10);
        // Two top-level types are saved, and each ware is put into one of them. The other type
        // gives a ware that must not show.
        backendPost("Api/Util/wareTypeSave", "token", token(), "name", type, "parent_id", "0");
        backendPost("Api/Util/wareTypeSave", "token", token(), "name", "别" + type, "parent_id", "0");
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + in.ware, "ware_type_id", "" + idOf("wtype", "name", type));
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + other.ware, "ware_type_id", "" + idOf("wtype", "name", "别" + type));
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<ShopAty> c = Robolectric.buildActivity(ShopAty.class, new Intent(app(), ShopAty.class)).setup();
        page(c.get(), 1);
        // The type is selected before recreation. After recreation it is looked up again in the
        // new instance, whose fragments are rebuilt.
        typePage(c.get(), type);
        View goods = typePage(c.recreate().get(), type); // as after a rotation
        waitUntil("the type's goods", () -> Finance.shows(goods, in.wareName)); // the rows laid out
        // Checked after the in-type ware is laid out, so the page has loaded.
        assertFalse(Finance.shows(goods, other.wareName));
    }

    @Test
    public void newGoodsKeptWhenRecreated() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods fresh = goods("新品", 10), plain = goods("常品", 10);
        // Only the fresh ware is in recommendation group 1. The plain one is the control.
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + fresh.ware, "commend_id", "1");
        ActivityController<ShopAty> c = Robolectric.buildActivity(ShopAty.class, new Intent(app(), ShopAty.class)).setup();
        page(c.get(), 2);
        ShopAty shop = c.recreate().get(); // as after a rotation
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the pager's fragment at position 2.
        String tag = "android:switcher:" + R.id.viewpager + ":2";
        waitUntil("the new goods", () -> shop.getSupportFragmentManager().findFragmentByTag(tag) != null
                && Finance.shows(shop.getSupportFragmentManager().findFragmentByTag(tag).getView(), fresh.wareName));
        assertFalse(Finance.shows(shop.getSupportFragmentManager().findFragmentByTag(tag).getView(), plain.wareName));
    }

    /** Turns the all-goods tab's pager to the type's page, and returns that page's view. */
    private static View typePage(ShopAty shop, String type) {
        String tag = "android:switcher:" + R.id.viewpager + ":";
        // The all-goods fragment sits at position 1 of the outer pager. The waitUntil covers the
        // time before the adapter has attached it.
        waitUntil("all goods", () -> shop.getSupportFragmentManager().findFragmentByTag(tag + 1) != null);
        Fragment all = shop.getSupportFragmentManager().findFragmentByTag(tag + 1);
        // The inner pager of type tabs uses the same id R.id.viewpager, which is why the same tag
        // prefix works for its child fragments below.
        ViewPager types = all.getView().findViewById(R.id.viewpager);
        // A one-element array lets the lambda record the index, since captured locals must be
        // effectively final.
        int[] at = {-1};
        waitUntil("the type's tab", () -> {
            // Scans every tab title until the adapter is set and the type's title is found. If
            // titles repeat, the last match wins.
            for (int i = 0; types.getAdapter() != null && i < types.getAdapter().getCount(); i++) {
                if (type.equals(types.getAdapter().getPageTitle(i).toString())) at[0] = i;
            }
            return at[0] >= 0;
        });
        types.setCurrentItem(at[0]);
        // The page's fragment lives in the all-goods fragment's child manager, not the activity's.
        waitUntil("the type's page", () -> all.getChildFragmentManager().findFragmentByTag(tag + at[0]) != null);
        return all.getChildFragmentManager().findFragmentByTag(tag + at[0]).getView();
    }
}
