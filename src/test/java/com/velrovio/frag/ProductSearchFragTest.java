/*
 * Opens the product search page and types a term. Enter is dispatched on the field, and the test
 * waits until the product list shows the seeded ware and the company list shows the sample
 * company.
 */
package com.velrovio.frag;

import android.view.KeyEvent;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertTrue;

/** The product search page: Enter lists the matching products and the matching companies, each in its own list. */
public class ProductSearchFragTest extends AppTestCase {

    @Test
    public void enterListsProductsAndCompanies() throws Exception {
        logInAsOwner();
        // The ware is seeded with the same term that is typed, so the product search will match
        // it.
        OrderManagerFragTest.Goods g = OrderManagerFragTest.goods("示例", 1);
        SimpleBackActivity search = open(SimpleBackPage.PRODUCTSEARCH, null);
        type(search, R.id.et_product_search_info, "示例");
        // Only Enter starts the search; typing alone is not relied on.
        search.findViewById(R.id.et_product_search_info).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView products = search.findViewById(R.id.lv_product_search_comdity), companies = search.findViewById(R.id.lv_product_search_company);
        waitUntil("the products and the companies", () -> shows(products, g.wareName) && shows(companies, "示例商贸公司"));
        // Both lists must be visible at the same time, not one in place of the other.
        assertTrue(products.isShown() && companies.isShown());
    }
}
