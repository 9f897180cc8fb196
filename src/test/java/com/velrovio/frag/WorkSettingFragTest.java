/*
 * Opens the settings page as owner and taps its basic-data row to reach the hub. It then taps each
 * hub row in turn and checks that the activity it starts carries the matching page value under
 * CONTENT_KEY.
 */
package com.velrovio.frag;

import android.content.Intent;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The basic-data hub, reached from the settings: each row opens its manager page. */
public class WorkSettingFragTest extends AppTestCase {

    @Test
    public void rowsOpenTheirPages() {
        logInAsOwner();
        SimpleBackActivity settings = open(SimpleBackPage.SysSetting, null);
        click(settings, R.id.layout_work_setting);
        SimpleBackActivity hub = start(nextStarted(settings));
        // rows and pages are parallel arrays: the row at index i must open the page at index i, so
        // both must change together.
        int[] rows = {R.id.ll_goods_manager, R.id.ll_suppliers_manager, R.id.ll_ware_manager, R.id.ll_account_manager,
                R.id.ll_payment_manager, R.id.ll_account_type};
        SimpleBackPage[] pages = {SimpleBackPage.GoodsManager, SimpleBackPage.SuppliersManager, SimpleBackPage.WareHouseManage,
                SimpleBackPage.ACCOUNTMANAGE, SimpleBackPage.PAYMENTMANAGE, SimpleBackPage.ACCOUNT_TYPE_MANAGE};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            Intent next = nextStarted(hub);
            // A missing extra reads as the default 0, so a row that starts nothing fails unless
            // its page value is 0.
            assertEquals(pages[i].getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        }
    }
}
