/*
 * Checks the favourites page: a favourited shop on the first tab, and a favourited product with
 * its company and type on the second. Data comes from the static helpers of the order and report
 * tests. Favourites are set through updateFavorite posts, the page is opened, and waitShows waits
 * for the text on the chosen pager page. The second test recreates the activity to check that the
 * products tab keeps its content.
 */
package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.idOf;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static com.velrovio.frag.ReceiptTabFragTest.opened;
import static com.velrovio.frag.ReportFragTest.page;
import static com.velrovio.frag.ReportFragTest.waitShows;

/** My favourites: the favourited shop on the first tab, the favourited product, its company and type, on the second. */
public class MyTabFavoriteFragTest extends AppTestCase {

    @Test
    public void shopsAndProducts() throws Exception {
        logInAsOwner();
        // The goods have a fresh timestamped ware name, so the text waited for can only come from
        // this run.
        OrderManagerFragTest.Goods g = goods("收藏", 5);
        backendPost("Api/Util/wareTypeSave", "token", token(), "name", "饮料");
        // wareAdd with ware_id updates the existing ware, giving it the new type found by name.
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_id", "" + g.ware, "ware_type_id", "" + idOf("wtype", "name", "饮料"));
        // Type 1 with the company id favourites the shop, and type 2 with the ware id favourites
        // the product; status 1 sets the favourite.
        backendPost("Api/System/updateFavorite", "token", token(), "type", "1", "rid", UserCache.getInstance(app()).getCompanyId(), "status", "1");
        backendPost("Api/System/updateFavorite", "token", token(), "type", "2", "rid", "" + g.ware, "status", "1");
        SimpleBackActivity favs = open(SimpleBackPage.MYFAVORITE, null);
        // The first tab shows the favourited company's name.
        waitShows(favs, "示例商贸公司");
        page(favs, 1);
        // A product row joins its name, company and type with " | ".
        waitShows(favs, g.wareName + " | 示例商贸公司 | 产品类型：饮料");
    }

    @Test
    public void productsTabKeptWhenRecreated() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = goods("重建收藏", 5);
        backendPost("Api/System/updateFavorite", "token", token(), "type", "2", "rid", "" + g.ware, "status", "1");
        // opened returns the ActivityController, which the test needs in order to recreate the
        // activity later.
        ActivityController<SimpleBackActivity> c = opened(SimpleBackPage.MYFAVORITE, null);
        page(c.get(), 1);
        waitShows(c.get(), g.wareName);
        // After recreate() the products tab must still show the ware without selecting page 1
        // again.
        waitShows(c.recreate().get(), g.wareName); // as after a rotation
    }
}
