/*
 * Tests the customers-to-visit screen, and the nearby screen reached from it. The first test
 * filters by keyword in the side drawer, then taps the single row. Customers are posted with
 * coordinates by customerAt, and visitList logs in and opens the screen with type 5 in its intent.
 * For the nearby test, a system property gives the location the nearby screen is expected to show,
 * with one customer close to it and one farther away.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customers to visit, filtered in the drawer, and the customers near the device's location. */
public class CustomerManagerAty3Test extends AppTestCase {

    private static int customerAt(String name, String lat, String lon) throws Exception {
        return backendPost("Api/Customer/customerAdd", "token", UserCache.getInstance(app()).getToken(),
                "customer_name", name, "location", "杭州", "lat", lat, "lon", lon).getInt("data_id");
    }

    private static CustomerManagerAty3 visitList() {
        logInAsOwner();
        return start(new Intent(app(), CustomerManagerAty3.class).putExtra("type", 5));
    }

    @Test
    public void filterThenVisit() throws Exception {
        CustomerManagerAty3 aty = visitList();
        String name = "待访客户" + System.currentTimeMillis();
        // Made after the screen opened; the drawer filter below must still find it by its unique
        // name.
        customerAt(name, "30.27", "120.15");
        // Advances the main looper by one second so that work posted for that time runs before the
        // filter is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(aty, R.id.tv_customer_manager_fiter);
        // The slide animates as the screen draws, which it doesn't here: end it at once.
        ((DrawerLayout) aty.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The drawer's fields live in the fragment tagged CustomerQueryFrag, found through the
        // fragment manager.
        View drawer = aty.getSupportFragmentManager().findFragmentByTag("CustomerQueryFrag").getView();
        ((EditText) drawer.findViewById(R.id.et_customer_keyword)).setText(name);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView lv = aty.findViewById(R.id.mListview);
        waitUntil("the filtered list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && shows(lv, name));
        tapRow(lv, 0);
        Intent next = nextStarted(aty);
        // The tapped customer's name travels in the bundle under SimpleBackActivity.DATA_KEY as
        // customerName.
        assertEquals(name, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName"));
    }

    @Test
    public void nearbyCustomers() throws Exception {
        // The property holds latitude, longitude and address in one comma-separated string, and is
        // set before the screen starts.
        System.setProperty("velrovio.location", "31.2304,121.4737,上海市黄浦区人民广场");
        CustomerManagerAty3 aty = visitList();
        String near = "附近客户" + System.currentTimeMillis(), far = "远处客户" + System.currentTimeMillis();
        // This customer is about 0.0006° of latitude and 0.0003° of longitude from the set
        // location; the far one is about 0.07° and 0.13° away, and the list must leave it out.
        customerAt(near, "31.2310", "121.4740");
        customerAt(far, "31.3000", "121.6000");
        click(aty, R.id.tv_customer_manager_nearby);
        NearByCustomerAty nearby = start(nextStarted(aty));
        ListView lv = nearby.findViewById(R.id.mListview);
        waitUntil("the nearby list", () -> lv.getAdapter() != null && shows(lv, near));
        // The address part of the property is what the address view must show.
        assertTrue(shows(nearby.findViewById(R.id.tv_address), "上海市黄浦区人民广场"));
        assertFalse(shows(lv, far));
    }
}
