/*
 * Checks the stock count screens against counts seeded through the backend. The tests filter the
 * query screen by a customer chosen in the customer picker, load more after a filter query whose
 * connection fails, check the time listed for a count whose add time was moved back, and open,
 * read and edit one count. stockOf seeds one count per call, so calling it repeatedly builds
 * several counts for one customer. Each test logs in as the owner first because the seeding posts
 * send the cached token.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.StockQueryAty;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static com.velrovio.frag.CustomerDataFragTest.earlier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stock counts: the list, one count's detail, and an edit of it. */
public class StockCountFragTest extends AppTestCase {

    private static String text(SimpleBackActivity aty, int id) {
        // The cast assumes the id names a TextView, and the text is read at the moment of the
        // call, so callers wait for it to change before comparing.
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** A stock count someone made earlier for the customer. */
    private static void stockOf(int customerId) throws Exception {
        // Each call makes a new spec and a new ware with a timestamped name before posting, so
        // every count gets its own ware.
        int spec = made("Api/Util/wareSpecSave", "spec", "name", "瓶"), ware = newWare("盘点水" + System.currentTimeMillis(), 0, spec, "2", 0, "");
        // The stocks JSON holds one ware with one detail row: 4 units of the new spec at price 2.
        backendPost("Api/Ware/stockSave1", "token", UserCache.getInstance(app()).getToken(), "customer_id", "" + customerId, "sign_id", "0",
                "stocks", "[{\"ware_id\":" + ware + ",\"detail\":[{\"quantity\":\"4\",\"spec_id\":" + spec + ",\"price\":\"2\"}]}]",
                "remark", "", "pic", "", "stock_id", "0");
    }

    @Test
    public void queryByCustomer() throws Exception {
        logInAsOwner();
        // Two customers are seeded so the filter can be proven by one name being shown and the
        // other being absent.
        String mine = "查盘客户" + System.currentTimeMillis(), other = "别家客户" + System.currentTimeMillis();
        stockOf(newCustomer(mine));
        stockOf(newCustomer(other));
        SimpleBackActivity counts = open(SimpleBackPage.STOCKCOUNT, null);
        click(counts, R.id.titlebar_img_menu);
        StockQueryAty query = start(nextStarted(counts));
        // The filter controls belong to the fragment in content_frame, so they are found through
        // that fragment's view and not through the activity.
        View filter = query.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        filter.findViewById(R.id.ll_stock_query_customer).performClick();
        CustomerManagerAty2 choose = start(nextStarted(query));
        type(choose, R.id.search_name, mine);
        ListView customers = choose.findViewById(R.id.mListview);
        // The test waits for exactly one row showing the name. This keeps row 0 from being tapped
        // before the search has narrowed the list to this customer.
        waitUntil("the customer", () -> customers.getAdapter() != null && customers.getAdapter().getCount() == 1 && shows(customers, mine));
        tapRow(customers, 0);
        // Confirming the filter runs the query with the chosen customer. The list must then show
        // that customer's count and not the other one's.
        filter.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView lv = query.findViewById(R.id.mListview);
        waitUntil("the customer's counts only", () -> lv.getAdapter() != null && shows(lv, mine) && !shows(lv, other));
    }

    @Test
    public void moreAfterFailedFilterAddsItsPage() throws Exception {
        logInAsOwner();
        int cid = newCustomer("翻页客户" + System.currentTimeMillis());
        // Twelve counts for one customer give a full first page of ten with two more left over for
        // the next page.
        for (int i = 0; i < 12; i++) stockOf(cid);
        StockQueryAty query = start(new Intent(app(), StockQueryAty.class));
        ListView lv = query.findViewById(R.id.mListview);
        // The footer is part of the ListView's adapter count, so ten counts mean ten plus
        // getFooterViewsCount().
        waitUntil("the first ten counts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10 + lv.getFooterViewsCount());
        // The default selector is saved so that the finally block can put it back. Without that,
        // every later request in the run would go to the dead proxy.
        ProxySelector net = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // the connection drops for the filter's query
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is sent to a proxy on loopback port 1, so the filter's request cannot
                // connect and the query fails.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            query.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.titlebar_rigth_text).performClick();
            // The visible error layout marks that the failed query has been handled, and only
            // after that is the network restored.
            waitUntil("the failed query", () -> query.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(net);
        }
        // The network is back by now. The first ten rows must stay and the next page must be
        // appended, so the count reaches at least twelve plus footers rather than being replaced.
        query.loadMoreData(); // the list reaches its end
        waitUntil("the next page below the first", () -> lv.getAdapter().getCount() >= 12 + lv.getFooterViewsCount());
    }

    @Test
    public void countShowsItsTime() throws Exception {
        logInAsOwner();
        String customer = "旧盘客户" + System.currentTimeMillis();
        int cid = newCustomer(customer);
        stockOf(cid);
        // earlier is given 3600 for this count's add_time, so the listed time is not simply the
        // moment it was created.
        earlier("stock", Finance.row("stock", "customer_id", "" + cid).getInt("id"), "add_time", 3600);
        // The expected time comes from the backend's own list response for this customer, not from
        // a clock, so the check does not depend on timing.
        String time = backendPost("Api/Ware/stockLists2", "token", UserCache.getInstance(app()).getToken(), "customer_id", "" + cid)
                .getJSONArray("list").getJSONObject(0).getString("update_time");
        SimpleBackActivity counts = open(SimpleBackPage.STOCKCOUNT, null);
        ListView lv = counts.findViewById(R.id.mListview);
        waitUntil("the count listed", () -> lv.getAdapter() != null && shows(lv, customer));
        // substring(5, 16) keeps characters 5 through 15 of update_time, and the listed row must
        // show exactly that part.
        assertTrue(shows(lv, time.substring(5, 16)));
    }

    @Test
    public void listViewAndEdit() throws Exception {
        logInAsOwner();
        String customer = "盘点客户" + System.currentTimeMillis();
        int cid = newCustomer(customer), spec = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        int ware = newWare("盘点可乐" + System.currentTimeMillis(), 0, spec, "3", 0, "");
        // One ware line of 7 units at price 3 is saved with the remark 第一次, which the detail
        // screen must show.
        backendPost("Api/Ware/stockSave1", "token", UserCache.getInstance(app()).getToken(), "customer_id", "" + cid, "sign_id", "0",
                "stocks", "[{\"ware_id\":" + ware + ",\"detail\":[{\"quantity\":\"7\",\"spec_id\":" + spec + ",\"price\":\"3\"}]}]",
                "remark", "第一次", "pic", "", "stock_id", "0");

        SimpleBackActivity counts = open(SimpleBackPage.STOCKCOUNT, null);
        ListView lv = counts.findViewById(R.id.mListview);
        waitUntil("the count listed", () -> lv.getAdapter() != null && shows(lv, customer));
        // Counts from other tests can share the list, so the test searches for the row showing
        // this customer instead of assuming position 0.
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
        // The open detail screen must reload after the edit finishes, so its remark changes to 复盘
        // without the screen being reopened.
        waitUntil("the detail reloaded", () -> "复盘".equals(text(det, R.id.tv_stock_det_remark)));
        // The backend's stored stock rows are also checked, which proves the remark was saved and
        // not only shown.
        assertTrue(backendData().getJSONObject("rows").getJSONObject("stock").toString().contains("复盘"));
    }
}
