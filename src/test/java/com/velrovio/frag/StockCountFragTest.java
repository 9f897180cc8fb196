package com.velrovio.frag;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stock counts: the list, one count's detail, and an edit of it. */
public class StockCountFragTest extends AppTestCase {

    private static String text(SimpleBackActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void listViewAndEdit() throws Exception {
        logInAsOwner();
        String customer = "盘点客户" + System.currentTimeMillis();
        int cid = newCustomer(customer), spec = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        int ware = newWare("盘点可乐" + System.currentTimeMillis(), 0, spec, "3", 0, "");
        backendPost("Api/Ware/stockSave1", "token", UserCache.getInstance(app()).getToken(), "customer_id", "" + cid, "sign_id", "0",
                "stocks", "[{\"ware_id\":" + ware + ",\"detail\":[{\"quantity\":\"7\",\"spec_id\":" + spec + ",\"price\":\"3\"}]}]",
                "remark", "第一次", "pic", "", "stock_id", "0");

        SimpleBackActivity counts = open(SimpleBackPage.STOCKCOUNT, null);
        ListView lv = counts.findViewById(R.id.mListview);
        waitUntil("the count listed", () -> lv.getAdapter() != null && shows(lv, customer));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), customer)) {
                tapRow(lv, i);
                break;
            }
        }
        SimpleBackActivity det = start(nextStarted(counts));
        waitUntil("the count", () -> customer.equals(text(det, R.id.tv_stock_det_name)));
        assertEquals("1", text(det, R.id.tv_stock_det_num));
        assertEquals("第一次", text(det, R.id.tv_stock_det_remark));

        click(det, R.id.titlebar_img_menu);
        SimpleBackActivity edit = start(nextStarted(det));
        type(edit, R.id.et_stock_add_remark, "复盘");
        click(edit, R.id.btn_stock_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("the edit saved", edit::isFinishing);
        waitUntil("the detail reloaded", () -> "复盘".equals(text(det, R.id.tv_stock_det_remark)));
        assertTrue(backendData().getJSONObject("rows").getJSONObject("stock").toString().contains("复盘"));
    }
}
