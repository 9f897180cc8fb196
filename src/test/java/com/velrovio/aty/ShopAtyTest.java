package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.OrderManagerFragTest;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My shop from the home menu, titled with the company's name: the ware in its recommendation group on the home page and among all goods; the shop favourited. */
public class ShopAtyTest extends AppTestCase {

    /** Whether the user has favourited `rid` (type 1 shop, 2 product), as the backend answers. */
    public static boolean favourite(int type, String rid) {
        try {
            return backendPost("Api/System/isFavorite", "token", token(), "type", "" + type, "rid", rid).getInt("status") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsWaresAndFavourites() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = goods("店铺", 10);
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + g.ware, "commend_id", "1");
        ShopAty shop = start(new Intent(app(), ShopAty.class));
        View root = shop.getWindow().getDecorView();
        waitUntil("the shop's name", () -> ((TextView) shop.findViewById(R.id.titlebar_text_title)).getText().toString().equals("示例商贸公司"));
        waitUntil("the ware in its recommendation group on the home page", () -> shows(root, g.wareName) && shows(root, "新品推荐"));
        click(shop, R.id.ll_shop_index_name);
        assertEquals(1, shadowOf(shop).getNextStartedActivity().getIntExtra("commend_id", 0));
        page(shop, 2);
        waitUntil("the ware among all goods", () -> shows(root, g.wareName));

        waitUntil("the favourite state", () -> shop.findViewById(R.id.titlebar_img_menu_two).isEnabled());
        click(shop, R.id.titlebar_img_menu_two);
        waitUntil("favourited", () -> favourite(1, UserCache.getInstance(app()).getCompanyId()));
    }
}
