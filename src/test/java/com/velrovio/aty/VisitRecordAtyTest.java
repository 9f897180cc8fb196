/*
 * Covers visit records and a visit's detail. visit() creates a customer and signs in without a
 * plan at fixed coordinates. It saves a summary item and signs out, then returns the sign id. The
 * tests check that the record list opens the right visit and that the customer filter and its
 * reset work. They also check that a stock count and a receipt tied to the visit show on its
 * detail, the receipt only once. Last, they check that a manager's comment on the summary is
 * stored.
 */
package com.velrovio.aty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Finance;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visit records and one visit's detail with its summary, commented on by the manager. */
public class VisitRecordAtyTest extends AppTestCase {

    /** A finished visit with a summary, made earlier on someone's phone; returns the sign id. */
    static int visit(String customer, String summary) throws Exception {
        String token = UserCache.getInstance(app()).getToken();
        String id = String.valueOf(newCustomer(customer));
        // plan_id 0 makes a visit outside any plan. The same coordinates and address are reused
        // for every step.
        int sign = backendPost("Api/Visit/signin", "token", token, "customer_id", id, "plan_id", "0",
                "longitude", "120.1551", "latitude", "30.2741", "address", "西湖路1号").getInt("sign_id");
        // The summary is saved as an item on this sign, and it is what the detail screen lists.
        backendPost("Api/Visit/saveItem", "token", token, "customer_id", id, "mode", "0", "type", "0",
                "content", summary, "pic", "", "sign_id", String.valueOf(sign), "longitude", "120.1551", "latitude", "30.2741", "address", "西湖路1号");
        backendPost("Api/Visit/signout", "token", token, "customer_id", id, "plan_id", "0", "sign_id", String.valueOf(sign),
                "longitude", "120.1551", "latitude", "30.2741", "address", "西湖路1号");
        return sign;
    }

    @Test
    public void records() throws Exception {
        logInAsOwner();
        String customer = "记录客户" + System.currentTimeMillis();
        int sign = visit(customer, "总结");
        VisitRecordAty aty = start(new Intent(app(), VisitRecordAty.class));
        ListView lv = aty.findViewById(R.id.mListview);
        waitUntil("the visit records", () -> lv.getAdapter() != null && shows(lv, customer));
        // The loop has no upper bound. It ends only because the wait above already saw the
        // customer in the list.
        for (int i = 0; ; i++) {
            if (shows(lv.getAdapter().getView(i, null, lv), customer)) {
                tapRow(lv, i);
                break;
            }
        }
        // The detail is opened with pId set to the sign id.
        assertEquals(sign, nextStarted(aty).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("pId"));
    }

    @Test
    public void resetFilterListsEveryCustomer() throws Exception {
        logInAsOwner();
        String mine = "筛选客户" + System.currentTimeMillis(), other = "重置客户" + System.currentTimeMillis();
        visit(mine, "总结");
        visit(other, "总结");
        VisitRecordAty aty = start(new Intent(app(), VisitRecordAty.class));
        View filter = aty.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The customer field in the filter starts the customer manager screen as a picker.
        filter.findViewById(R.id.ll_visit_record_customer).performClick();
        CustomerManagerAty2 choose = start(nextStarted(aty));
        type(choose, R.id.search_name, mine);
        ListView customers = choose.findViewById(R.id.mListview);
        waitUntil("the customer", () -> customers.getAdapter() != null && customers.getAdapter().getCount() == 1 && shows(customers, mine));
        // The search leaves one row, and tapping it picks the customer for the filter.
        tapRow(customers, 0);
        filter.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView lv = aty.findViewById(R.id.mListview);
        waitUntil("the customer's visits only", () -> lv.getAdapter() != null && shows(lv, mine) && !shows(lv, other));
        // Reset clears the picked customer. Confirming again must bring back both customers'
        // visits.
        filter.findViewById(R.id.tv_reset).performClick();
        filter.findViewById(R.id.titlebar_rigth_text).performClick();
        waitUntil("every customer's visits", () -> shows(lv, mine) && shows(lv, other));
    }

    @Test
    public void documentsOfAVisit() throws Exception {
        logInAsOwner();
        int sign = visit("单据客户" + System.currentTimeMillis(), "总结");
        String token = UserCache.getInstance(app()).getToken();
        // The customer id is read back from the stored sign row.
        String customer = backendData().getJSONObject("rows").getJSONObject("sign").getJSONObject("" + sign).getString("customer_id");
        // Saves an empty stock count tied to the sign, so the detail lists one stock-count
        // document.
        backendPost("Api/Ware/stockSave1", "token", token, "customer_id", customer, "sign_id", "" + sign, "stocks", "[]",
                "remark", "", "pic", "", "stock_id", "0");
        Bundle b = new Bundle();
        b.putInt("pId", sign);
        SimpleBackActivity detail = open(SimpleBackPage.WORKSEEDET, b);
        ListView documents = detail.findViewById(R.id.lv_sign);
        waitUntil("the stock count", () -> shows(documents, "库存盘点"));
        tapRow(documents, 0);
        // Row 0 must open the stock count whose stored id matches the row saved with this sign_id.
        assertEquals(Finance.row("stock", "sign_id", "" + sign).getInt("id"), nextStarted(detail).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("stock_id"));
    }

    @Test
    public void receiptOfAVisitListedOnce() throws Exception {
        logInAsOwner();
        int sign = visit("收款客户" + System.currentTimeMillis(), "总结");
        String customer = backendData().getJSONObject("rows").getJSONObject("sign").getJSONObject("" + sign).getString("customer_id");
        // A 50 receipt tied to the sign gives the detail its receipt document.
        backendPost("Api/Inventory/saveReceiving", "token", UserCache.getInstance(app()).getToken(), "customer_id", customer, "sign_id", "" + sign,
                "receiving_id", "0", "account_id", "0", "in_money", "50", "discount_money", "0", "balance_money", "50", "account_item_id", "1", "pic", "");
        Bundle b = new Bundle();
        b.putInt("pId", sign);
        ListView documents = open(SimpleBackPage.WORKSEEDET, b).findViewById(R.id.lv_sign);
        waitUntil("the receipt", () -> shows(documents, "收款登记"));
        // The detail loads operations and receipts separately. Waiting 500 ms after the receipt
        // shows lets both answers arrive before the count is taken.
        long t = System.currentTimeMillis() + 500;
        waitUntil("the operations and the receipts both answered", () -> System.currentTimeMillis() > t);
        // One row means the receipt was not listed twice.
        assertEquals(1, documents.getAdapter().getCount());
    }

    @Test
    public void detailAndComment() throws Exception {
        logInAsOwner();
        String customer = "详情客户" + System.currentTimeMillis(), summary = "陈列良好" + System.currentTimeMillis();
        Bundle b = new Bundle();
        b.putInt("pId", visit(customer, summary));
        SimpleBackActivity detail = open(SimpleBackPage.WORKSEEDET, b);
        ListView summaries = detail.findViewById(R.id.mlv_visit_summary);
        waitUntil("the visit", () -> customer.equals(((TextView) detail.findViewById(R.id.tv_work_see_customer)).getText().toString())
                && summaries.getAdapter() != null && shows(summaries, summary));
        // A fresh view of the first summary row is built, and its comment icon opens the comment
        // dialog.
        View row = summaries.getAdapter().getView(0, null, summaries);
        row.findViewById(R.id.iv_photo_det_comment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the dialog receives the comment.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("很好");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work from the dialog's button before polling the backend.
        ShadowLooper.idleMainLooper();
        waitUntil("the comment", () -> {
            try {
                return backendData().getJSONObject("rows").getJSONObject("vitem").toString().contains("\"comment\":\"很好\"");
            } catch (Exception e) {
                // A failed read counts as not yet, so polling goes on.
                return false;
            }
        });
        // A toast must have been shown after commenting.
        assertTrue(lastToast() != null);
    }
}
