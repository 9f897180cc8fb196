/*
 * Builds a visit route through the route pages. It opens the route list for the logged-in owner
 * and names a new route. It then picks the owner as visitor in the people list and adds a new
 * customer. Saving must close the set page and make the route appear on the list.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.VisitPlanManageAtyTest.chooseCustomer;
import static org.junit.Assert.assertTrue;

/** Visit routes: a new route with its visitor and customers. */
public class RoadPathManagerFragTest extends AppTestCase {

    @Test
    public void addRoute() throws Exception {
        logInAsOwner();
        // The logged-in user's cached id and nick name find the owner in both pages.
        UserCache me = UserCache.getInstance(app());
        String customer = "线路客户" + System.currentTimeMillis(), route = "巡访线路" + System.currentTimeMillis();
        newCustomer(customer);
        Bundle b = new Bundle();
        // The route list is opened for this user's id, so the new route should appear in it.
        b.putString("isemoid", me.getUserId());
        SimpleBackActivity routes = open(SimpleBackPage.ROAD_PATH, b);
        click(routes, R.id.titlebar_img_menu);
        SimpleBackActivity set = start(nextStarted(routes));
        type(set, R.id.et_road_name, route);

        click(set, R.id.tv_people);
        SimpleBackActivity people = start(nextStarted(set));
        ListView lv = people.findViewById(R.id.mListview);
        // Rows load asynchronously; the loop below runs only once the owner's name is listed.
        waitUntil("the people", () -> shows(lv, me.getNickName()));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row view comes fresh from the adapter; the first one showing the owner's nick
            // name has its check area clicked, and the loop stops there.
            if (shows(lv.getAdapter().getView(i, null, lv), me.getNickName())) {
                lv.getAdapter().getView(i, null, lv).findViewById(R.id.rlayoutCheck).performClick();
                break;
            }
        }
        click(people, R.id.tv_sure);

        click(set, R.id.tv_add_customer);
        chooseCustomer(set, customer);
        // The chosen customer must be in the route's customer list before saving.
        assertTrue(shows(set.findViewById(R.id.mListview), customer));
        click(set, R.id.titlebar_rigth_text);
        waitUntil("the route saved", set::isFinishing);
        // The list refreshes after the save, so it is polled for the new route name.
        waitUntil("the route list", () -> shows(routes.findViewById(R.id.mListview), route));
    }
}
