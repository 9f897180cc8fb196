/*
 * Opens the marketplace company list, waits for two known companies, taps the row of one of them,
 * and expects the shop activity to start with a company id. A second test types first a ware's
 * name and then a company's name into the product search, and checks that the first row of each
 * result list shows its ll_two section.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.ProductSearchAty;
import com.velrovio.aty.ShopAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.row;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The marketplace's companies (the old fifth tab's page): every company listed, a tap opens its shop; its search shows product and company rows. */
public class ProductCompanyFragTest extends AppTestCase {

    @Test
    public void listsCompaniesAndOpensAShop() {
        logInAsOwner();
        SimpleBackActivity market = open(SimpleBackPage.PRODUCTCOMPANY, null);
        RecyclerView list = market.findViewById(R.id.recyclerview);
        // The list is ready only when both companies appear.
        waitUntil("the companies", () -> shows(list, "示例商贸公司") && shows(list, "演示公司"));
        // Each row is rebuilt and checked for the company's name; a match has its ll_root clicked,
        // which starts the shop.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(row(list, i), "演示公司")) row(list, i).findViewById(R.id.ll_root).performClick();
        }
        Intent shop = nextStarted(market);
        assertEquals(ShopAty.class.getName(), shop.getComponent().getClassName());
        // A company id above 1 shows that a real company was passed, not the default 0.
        assertTrue(shop.getIntExtra("company_id", 0) > 1);
    }

    @Test
    public void searchShowsProductAndCompanyRows() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = OrderManagerFragTest.goods("搜索", 1);
        ProductSearchAty search = start(new Intent(app(), ProductSearchAty.class));
        type(search, R.id.et_product_search_info, g.wareName);
        // The product list's first row must show the ware and have its ll_two section visible.
        assertEquals(View.VISIBLE, firstRow(search, R.id.lv_product_search_comdity, g.wareName).findViewById(R.id.ll_two).getVisibility());
        type(search, R.id.et_product_search_info, "示例商贸");
        assertEquals(View.VISIBLE, firstRow(search, R.id.lv_product_search_company, "示例商贸公司").findViewById(R.id.ll_two).getVisibility());
    }

    /** The first row of the result list, once it shows the text. */
    private static View firstRow(ProductSearchAty search, int id, String text) {
        // Each poll rebuilds row 0 through the adapter with no recycled view, so the text checked
        // reflects the current data; the same row is built again to return it.
        ListView list = search.findViewById(id);
        waitUntil(text, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && shows(list.getAdapter().getView(0, null, list), text));
        return list.getAdapter().getView(0, null, list);
    }
}
