/*
 * Checks the product detail screen and a recommendation group screen. The detail is opened with
 * the ware's id and is_product 1. It must show the name and a wholesale price of 5, and tapping
 * the favourite icon must register a product favourite. The group screen is opened with commend_id
 * 2 and must list the ware put into that group but not the other.
 */
package com.velrovio.aty;

import android.content.Intent;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.OrderManagerFragTest;

import org.junit.Test;

import static com.velrovio.aty.ShopAtyTest.favourite;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReportFragTest.texts;
import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertFalse;

/** A product page opened from the shop's goods: name and prices shown, the product favourited; a recommendation group lists its wares only. */
public class ShopDetAtyTest extends AppTestCase {

    @Test
    public void showsAndFavourites() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = goods("详情", 10);
        Intent intent = new Intent(app(), ShopDetAty.class);
        intent.putExtra("ware_id", g.ware);
        // The detail is opened as a product, with is_product set to 1.
        intent.putExtra("is_product", 1);
        ShopDetAty det = start(intent);
        // The price label ￥5 is the wholesale price the test expects for a ware from goods().
        waitShows(det, g.wareName, "批发价:￥5");
        click(det, R.id.iv_shop_det_favorite);
        // A product favourite is type 2, keyed by the ware's id as a string.
        waitUntil("favourited", () -> favourite(2, "" + g.ware));
    }

    @Test
    public void recommendationGroupListsItsWares() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods hot = goods("爆款", 10), other = goods("常规", 10);
        // The ware is assigned to recommendation group 2. The other ware stays outside it as the
        // control.
        backendPost("Api/Util/wareAdd", "token", token(), "ware_id", "" + hot.ware, "commend_id", "2");
        // The screen gets the group's title and id as extras, and the id must match the group set
        // above.
        ShopRecommendAty group = start(new Intent(app(), ShopRecommendAty.class).putExtra("commendString", "爆款").putExtra("commend_id", 2));
        waitShows(group, hot.wareName);
        assertFalse(texts(group).contains(other.wareName));
    }
}
