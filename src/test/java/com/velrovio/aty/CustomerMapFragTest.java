/*
 * Checks that picking an area in the customer map's area picker leaves that area's customers as
 * the newly placed markers. The test creates an area, finds its id in the backend data, and adds
 * one customer inside it and one outside. It then opens the map page and reads the markers the
 * fragment has stored through reflection, comparing them by the customer name each one carries.
 */
package com.velrovio.aty;

import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.model.Marker;
import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;

/** The customer map, filtered by area. */
public class CustomerMapFragTest extends AppTestCase {

    /** The customers of the markers that the screen has put on the map, in order (no map is drawn here). */
    @SuppressWarnings("unchecked")
    private static List<String> markers(SimpleBackActivity map) {
        List<String> names = new ArrayList<>();
        try {
            // Reads the private markerList field of CustomerMapFrag, taking the page's first
            // fragment as the map.
            Field f = CustomerMapFrag.class.getDeclaredField("markerList");
            f.setAccessible(true);
            for (Marker m : (List<Marker>) f.get(map.getSupportFragmentManager().getFragments().get(0))) {
                // Each marker's object is cast to the customer it was placed for.
                names.add(((CustomerModel.Customer) m.getObject()).customer_name);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test outright instead of reading as no markers.
            throw new AssertionError(e);
        }
        return names;
    }

    @Test
    public void filterByArea() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), area = "地图区域" + System.currentTimeMillis();
        backendPost("Api/Customer/customerAreaSave", "token", token, "name", area, "parent_id", "0", "sort", "1", "area_id", "0");
        String areaId = null;
        // Areas come back keyed by id; the loop keeps the id of the last one whose name equals the
        // new area's, or null when none does.
        JSONObject areas = backendData().getJSONObject("rows").getJSONObject("area");
        for (Iterator<String> it = areas.keys(); it.hasNext(); ) {
            String id = it.next();
            if (area.equals(areas.getJSONObject(id).optString("name"))) areaId = id;
        }
        String inside = "区内客户" + System.currentTimeMillis();
        backendPost("Api/Customer/customerAdd", "token", token, "customer_name", inside, "area_id", areaId,
                "location", "杭州", "lat", "30.27", "lon", "120.15");
        backendPost("Api/Customer/customerAdd", "token", token, "customer_name", "区外客户" + System.currentTimeMillis(),
                "area_id", "0", "location", "杭州", "lat", "30.28", "lon", "120.16");

        SimpleBackActivity map = open(SimpleBackPage.CUSTOMERMAP, null);
        waitUntil("the markers", () -> markers(map).contains(inside));
        // Markers already placed are counted first, so that those added by the area reload can be
        // told apart.
        int before = markers(map).size();
        click(map, R.id.customer_map_area);
        SimpleBackActivity picker = start(nextStarted(map));
        ListView lv = picker.findViewById(R.id.lv_select);
        waitUntil("the areas", () -> lv.getAdapter() != null && shows(lv, area));
        // Clicks the check view of the first row showing the area, which picks it; rows are built
        // from the adapter, as in shows.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (shows(row, area)) {
                row.findViewById(R.id.v_check).performClick();
                break;
            }
        }
        // The reload removes the markers from the map and puts on the area's only.
        waitUntil("the area's markers", () -> markers(map).size() > before);
        // Exactly one marker is added after the count, and it is the inside customer; the outside
        // one, sent with area 0, is not among them.
        assertEquals(List.of(inside), markers(map).subList(before, markers(map).size()));
    }
}
