package com.velrovio.frag;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.ShopAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.row;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The marketplace's companies (the old fifth tab's page): every company listed, a tap opens its shop. */
public class ProductCompanyFragTest extends AppTestCase {

    @Test
    public void listsCompaniesAndOpensAShop() {
        logInAsOwner();
        SimpleBackActivity market = open(SimpleBackPage.PRODUCTCOMPANY, null);
        RecyclerView list = market.findViewById(R.id.recyclerview);
        waitUntil("the companies", () -> shows(list, "示例商贸公司") && shows(list, "演示公司"));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(row(list, i), "演示公司")) row(list, i).findViewById(R.id.ll_root).performClick();
        }
        Intent shop = nextStarted(market);
        assertEquals(ShopAty.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getIntExtra("company_id", 0) > 1);
    }
}
