/*
 * Checks the shop's goods search, which is opened from the shop screen's title-bar icon. Two goods
 * are created. The first one's name is typed and searched, and the results screen must show that
 * ware but not the other.
 */
package com.velrovio.aty;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.OrderManagerFragTest;
import com.velrovio.frag.ReportFragTest;

import org.junit.Test;

import static com.velrovio.frag.ReportFragTest.waitShows;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static org.junit.Assert.assertFalse;

/** Searching the shop's goods from its search icon: the results hold the ware named and not the other. */
public class SearchCommodityAtyTest extends AppTestCase {

    @Test
    public void findsByName() throws Exception {
        logInAsOwner();
        // The second ware is the control, whose name must not turn up in the results.
        OrderManagerFragTest.Goods tea = goods("龙井茶", 5), other = goods("矿泉水", 5);
        ShopAty shop = start(new android.content.Intent(app(), ShopAty.class));
        click(shop, R.id.titlebar_img_menu);
        SearchCommodityAty search = start(nextStarted(shop));
        type(search, R.id.et_shop_search, tea.wareName);
        // Tapping the search icon starts the results screen, which is picked up from the search
        // screen's next started intent.
        click(search, R.id.iv_search_commodity_search);
        ShopCommodityAllAty found = start(nextStarted(search));
        waitShows(found, tea.wareName);
        // The results are checked only after the wanted ware is shown, so its absence is not just
        // an unloaded list.
        assertFalse(ReportFragTest.texts(found).contains(other.wareName));
    }
}
