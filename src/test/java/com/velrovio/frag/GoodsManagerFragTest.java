/*
 * Checks where each row of two menu pages leads. Each row is tapped and the intent it started is
 * turned into one name, so one assertion per row pins its destination.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.view.View;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The goods management and goods settings menus: each row opens its page. */
public class GoodsManagerFragTest extends AppTestCase {

    /** Taps the row and returns the class it opened: the activity, or the page SimpleBackActivity shows. */
    private static String opens(SimpleBackActivity menu, int row) {
        click(menu, row);
        Intent next = nextStarted(menu);
        // When the intent targets any other activity, its short class name is returned, which is
        // why the goods info row yields the leading-dot form ".aty.GoodInfoActivity".
        if (!SimpleBackActivity.class.getName().equals(next.getComponent().getClassName())) return next.getComponent().getShortClassName();
        // For SimpleBackActivity the page travels as an int extra under CONTENT_KEY; it is mapped
        // back through SimpleBackPage, with 0 when the extra is absent, and the page class's
        // simple name is returned.
        return SimpleBackPage.getPageByValue(next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0)).getSimpleName();
    }

    @Test
    public void rowsOpenTheirPages() {
        logInAsOwner();
        SimpleBackActivity manager = open(SimpleBackPage.GoodsManager, null);
        // A row can receive a click even when not shown, so its visibility is asserted separately
        // before tapping.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_goods_info).getVisibility());
        assertEquals(".aty.GoodInfoActivity", opens(manager, R.id.ll_goods_info));
        assertEquals("GoodsTradeManagerFrag", opens(manager, R.id.ll_goods_trade));
        assertEquals("GoodsUnitManagerFrag", opens(manager, R.id.ll_goods_unit));
        assertEquals("CommodityAllTypeFrag", opens(manager, R.id.ll_goods_cat));

        SimpleBackActivity settings = open(SimpleBackPage.GOODSSETTING, null);
        assertEquals("CommodityChooseFrag", opens(settings, R.id.ll_goods_setting_all));
        assertEquals("CommodityUnitFrag", opens(settings, R.id.ll_goods_setting_unit));
        assertEquals("CommodityAddFrag", opens(settings, R.id.ll_goods_setting_commodity_add));
        assertEquals("CustomerManagerFrag", opens(settings, R.id.ll_customer_setting_commodity_allot));
        // This settings row and the manager's category row both lead to CommodityAllTypeFrag.
        assertEquals("CommodityAllTypeFrag", opens(settings, R.id.ll_goods_setting_goods_sort));
    }
}
