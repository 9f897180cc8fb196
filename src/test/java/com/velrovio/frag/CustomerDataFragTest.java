/*
 * Drives a customer's profile page against the backend. The tests seed its data file through API
 * posts and read it back to confirm saves and deletes. Each test logs in as owner, makes a
 * customer with a time-stamped name so runs do not collide, and opens the page through profile(),
 * which waits for the header. earlier() lets a test backdate a stored row. page() selects a tab
 * and finds its fragment's view, so one setup can be checked on the activity, visit and stock
 * tabs.
 */
package com.velrovio.frag;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.backend.BackendStandIn;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A customer's profile: header, tabs, edit, linkmen and delete. */
public class CustomerDataFragTest extends AppTestCase {

    /**
     * Opens the profile for the id with type 1 and returns only once both header texts are
     * non-empty, so callers can read the header at once.
     */
    private static SimpleBackActivity profile(int customerId) {
        Bundle b = new Bundle();
        b.putInt("customerId", customerId);
        b.putInt("type", 1);
        SimpleBackActivity aty = open(SimpleBackPage.CustomerData, b);
        waitUntil("the header", () -> !"".equals(text(aty, R.id.tv_customer)) && !"".equals(text(aty, R.id.tv_linkName)));
        return aty;
    }

    private static String text(SimpleBackActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /**
     * Moves a stored record's time back by the seconds, as if it had happened that long before: the stand-in's store is
     * its data file, which it reads again after a refused call.
     */
    public static void earlier(String res, int id, String field, long seconds) throws Exception {
        // Reads the whole backend data, changes one field of the row at rows.res.id, and writes
        // the entire JSON back; for example, seconds 180 turns a stored 1000 into 820.
        JSONObject data = backendData(), r = data.getJSONObject("rows").getJSONObject(res).getJSONObject("" + id);
        r.put(field, r.getLong(field) - seconds);
        // The data folder comes from the system property the backend class names, and the file is
        // always db.json written as UTF-8.
        Files.write(Paths.get(System.getProperty(BackendStandIn.DATA_PROPERTY), "db.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        backendPost("Api/Visit/getSignDetail", "token", UserCache.getInstance(app()).getToken(), "sign_id", "0");
    }

    /** The view of the profile's tab page of the type, once the tab is shown. */
    private static View page(SimpleBackActivity aty, int tab, Class<? extends Fragment> type) {
        ((TabLayout) aty.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Running the main looper lets the tab selection's pending fragment work finish, so the
        // fragment list below includes the page just shown.
        ShadowLooper.idleMainLooper();
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Reaching here means no attached fragment has the type, which fails the test instead of
        // returning null.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Returns all customer rows as one JSON string, so tests can check saved values with a plain
     * substring search.
     */
    private static String customers() throws Exception {
        return backendData().getJSONObject("rows").getJSONObject("customer").toString();
    }

    @Test
    public void showsProfile() throws Exception {
        logInAsOwner();
        String name = "资料客户" + System.currentTimeMillis();
        SimpleBackActivity aty = profile(newCustomer(name));
        assertEquals(name, text(aty, R.id.tv_customer));
        // A customer made with no linkman shows this placeholder in the linkman slot.
        assertEquals("未录入", text(aty, R.id.tv_linkName));
        // Five tabs; the activity test below reads pages 0, 3 and 4 of these.
        assertEquals(5, ((TabLayout) aty.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void editCustomer() throws Exception {
        logInAsOwner();
        String name = "改前客户" + System.currentTimeMillis();
        SimpleBackActivity aty = profile(newCustomer(name));
        click(aty, R.id.ll_customer_info);
        SimpleBackActivity edit = start(nextStarted(aty));
        assertEquals(name, ((TextView) edit.findViewById(R.id.et_customer_add_name)).getText().toString());
        type(edit, R.id.et_customer_add_name, name + "改");
        type(edit, R.id.et_customer_add_code, "KH" + name);
        // The title bar's right text is the save action, and the form closing marks a finished
        // save.
        click(edit, R.id.titlebar_rigth_text);
        waitUntil("the save", edit::isFinishing);
        assertTrue(customers().contains(name + "改"));
        // Matches the exact code field in the stored JSON, not just the name appearing anywhere.
        assertTrue(customers().contains("\"code\":\"KH" + name + "\""));
    }

    @Test
    public void activityVisitsAndStock() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken();
        int id = newCustomer("动态客户" + System.currentTimeMillis());
        // The sign-in's id is reused to backdate that sign row and then to sign out against it.
        int sign = backendPost("Api/Visit/signin", "token", token, "customer_id", "" + id).getInt("sign_id");
        // Moving signin_time back 180 seconds before the sign-out makes the stay 3 minutes, which
        // the feed shows as 停留3分钟.
        earlier("sign", sign, "signin_time", 3 * 60);
        backendPost("Api/Visit/signout", "token", token, "customer_id", "" + id, "sign_id", "" + sign);
        Finance.newReturn(id);
        Finance.newReceipt(id, "5");
        int spec = made("Api/Util/wareSpecSave", "spec", "name", "瓶"), ware = newWare("动态水" + System.currentTimeMillis(), 0, spec, "2", 0, "");
        // One ware counted at quantity 4 and price 2, so the stock amount is 4 × 2 = 8.00.
        backendPost("Api/Ware/stockSave1", "token", token, "customer_id", "" + id, "sign_id", "0", "remark", "", "pic", "", "stock_id", "0",
                "stocks", "[{\"ware_id\":" + ware + ",\"detail\":[{\"quantity\":\"4\",\"spec_id\":" + spec + ",\"price\":\"2\"}]}]");
        SimpleBackActivity aty = profile(id);

        // Tab 0 is the combined feed: the visit, the return and the stock count all appear there.
        View all = page(aty, 0, CustomerDataOneFrag.class);
        waitUntil("the activity", () -> shows(all, "【拜访记录】") && shows(all, "停留3分钟") && shows(all, "【销售退单】")
                && shows(all, "【库存盘点】") && shows(all, "库存金额：￥8.00"));
        assertTrue(shows(all, "退货品种：1"));  // one ware, two of it
        assertFalse(shows(all, "【收款登记】"));  // a kind the feed has no row for
        // Tab 3 holds the visit alone and tab 4 the stock count, whose amount is shown without the
        // currency sign.
        View visits = page(aty, 3, CustomerDataThreeFrag.class);
        waitUntil("the visits", () -> shows(visits, "停留3分钟"));
        View stock = page(aty, 4, CustomerDataFourFrag.class);
        waitUntil("the stock counts", () -> shows(stock, "库存金额：8.00"));
    }

    @Test
    public void addLinkman() throws Exception {
        logInAsOwner();
        SimpleBackActivity aty = profile(newCustomer("联系人客户" + System.currentTimeMillis()));
        click(aty, R.id.ll_linkname);
        SimpleBackActivity list = start(nextStarted(aty));
        click(list, R.id.titlebar_rigth_text);
        SimpleBackActivity save = start(nextStarted(list));
        String who = "王" + System.currentTimeMillis();
        type(save, R.id.et_name, who);
        type(save, R.id.et_phone, "13911112222");
        click(save, R.id.titlebar_rigth_text);
        waitUntil("the save", save::isFinishing);
        waitUntil("the list", () -> shows(list.findViewById(R.id.mListview), who));
        waitUntil("the header", () -> who.equals(text(aty, R.id.tv_linkName)));
    }

    @Test
    public void setMapPosition() throws Exception {
        logInAsOwner();
        // Sets the device location the app reads, as latitude, longitude and address text.
        System.setProperty("velrovio.location", "30.2741,120.1551,杭州市西湖区龙井路9号");
        String name = "标注客户" + System.currentTimeMillis();
        // The customer is made with empty address, location and coordinates, so the profile shows
        // the prompt to mark a position.
        int id = backendPost("Api/Customer/customerAdd", "token", UserCache.getInstance(app()).getToken(), "customer_name", name,
                "address", "", "location", "", "lat", "", "lon", "", "area_id", "0", "type_id", "0").getInt("data_id");
        SimpleBackActivity aty = profile(id);
        assertEquals("请点击标注客户位置", text(aty, R.id.tv_address));
        click(aty, R.id.ll_address);
        SimpleBackActivity mark = start(nextStarted(aty));
        click(mark, R.id.tv_address_search);
        // The address search is handed the city part of the fixed location's address.
        assertEquals("杭州市", nextStarted(mark).getStringExtra("city"));
        click(mark, R.id.titlebar_rigth_text);
        waitUntil("the position saved", mark::isFinishing);
        waitUntil("the header", () -> "杭州市西湖区龙井路9号".equals(text(aty, R.id.tv_address)));
        // The map centres on the fix: its centre, as the map computes it, is what is saved.
        assertEquals(30.2741, backendData().getJSONObject("rows").getJSONObject("customer").getJSONObject(String.valueOf(id)).getDouble("lat"), 1e-4);

        // Reopening the position page passes the saved longitude back in the page bundle, as a
        // string.
        click(aty, R.id.ll_address);
        Bundle shown = nextStarted(aty).getBundleExtra(SimpleBackActivity.DATA_KEY);
        assertEquals(120.1551, Double.parseDouble(shown.getString("longitude")), 1e-4);
    }

    @Test
    public void showPositionWithoutCoordinates() throws Exception {
        logInAsOwner();
        String name = "无坐标客户" + System.currentTimeMillis();
        // Only the location text is set and the coordinates are empty, so the map page shows that
        // text and the customer name.
        int id = backendPost("Api/Customer/customerAdd", "token", UserCache.getInstance(app()).getToken(), "customer_name", name,
                "address", "", "location", "西湖路1号", "lat", "", "lon", "", "area_id", "0", "type_id", "0").getInt("data_id");
        SimpleBackActivity aty = profile(id);
        click(aty, R.id.ll_address);
        SimpleBackActivity map = start(nextStarted(aty));
        assertEquals("西湖路1号", text(map, R.id.tv_address_select));
        assertEquals(name, text(map, R.id.tv_address_name));
    }

    @Test
    public void deleteCustomer() throws Exception {
        logInAsOwner();
        String name = "删除客户" + System.currentTimeMillis();
        SimpleBackActivity aty = profile(newCustomer(name));
        click(aty, R.id.titlebar_rigth_text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("the delete", aty::isFinishing);
        // The name's absence from every customer row shows the row was removed from the backend
        // data.
        assertFalse(customers().contains(name));
    }
}
