/*
 * Covers the visit-plan screens. planToday saves a plan for the logged-in user dated today, then
 * finds its id in the backend's stored plans by matching content. plansShown and queryPlans
 * collect the plan_id carried by each screen a row starts. These ids are compared with the seeded
 * plan. chooseCustomer drives the customer chooser that a screen has just started. It filters the
 * chooser by name, taps the single match and submits. The calendar test traces a touch that starts
 * on the first week's Wednesday and ends off the calendar. The employee day-plan tests check the
 * bundles passed to visit screens, deleting a plan, and a visit whose sign-out has finished.
 */
package com.velrovio.aty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.CustomerManagerAty2Test.row;
import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visit plans: the day's plans, a new plan with chosen customers, an employee's day plan. */
public class VisitPlanManageAtyTest extends AppTestCase {

    /** A plan for today that someone made earlier; returns its id. */
    static String planToday(int customerId, String content) throws Exception {
        UserCache u = UserCache.getInstance(app());
        // plan_id 0 saves a new plan. The date is today in yyyy-MM-dd.
        backendPost("Api/Visit/saveVisitPlan", "token", u.getToken(), "employee_id", u.getUserId(),
                "visit_plan_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "plan_id", "0",
                "visit_plan_content", content, "customer_ids", String.valueOf(customerId), "warn", "0");
        // Stored plans are keyed by id. The one with this content is taken, so callers pass a
        // unique content string.
        JSONObject plans = backendData().getJSONObject("rows").getJSONObject("plan");
        for (Iterator<String> it = plans.keys(); it.hasNext(); ) {
            String id = it.next();
            if (content.equals(plans.getJSONObject(id).optString("visit_plan_content"))) return id;
        }
        // Nothing matched the content, so the save did not land.
        throw new AssertionError("no plan " + content);
    }

    /** The plan ids that the day's list opens. */
    private static Set<String> plansShown(VisitPlanManageAty aty) {
        RecyclerView list = aty.findViewById(R.id.list);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View root = row(list, i).findViewById(R.id.rootView);
            // Rows with no rootView or no click listener open nothing, so they are skipped.
            if (root == null || !root.hasOnClickListeners()) continue;
            root.performClick();
            // Each click records a started intent, and the plan id is read from its bundle under
            // DATA_KEY.
            ids.add(shadowOf(aty).getNextStartedActivity().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("plan_id"));
        }
        return ids;
    }

    /** Picks the customer in the customer chooser that the screen opened. */
    public static void chooseCustomer(android.app.Activity caller, String name) {
        CustomerChooseAty choose = start(nextStarted(caller));
        // The keyword field and confirm button sit in the chooser's query fragment, tagged
        // CustomerQueryFrag.
        View drawer = choose.getSupportFragmentManager().findFragmentByTag("CustomerQueryFrag").getView();
        ((EditText) drawer.findViewById(R.id.et_customer_keyword)).setText(name);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView lv = choose.findViewById(R.id.mListview);
        // The name is unique, so the filtered list must come down to exactly one row showing it.
        waitUntil("the customer", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && shows(lv, name));
        // A fresh row view is built for position 0, and its all_view is clicked to select the
        // customer.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.all_view).performClick();
        // Submitting returns the choice to the caller.
        click(choose, R.id.btn_submit);
    }

    @Test
    public void daysPlans() throws Exception {
        logInAsOwner();
        String plan = planToday(newCustomer("计划客户" + System.currentTimeMillis()), "日计划" + System.currentTimeMillis());
        VisitPlanManageAty aty = start(new Intent(app(), VisitPlanManageAty.class));
        // plansShown is re-run on every poll, clicking each row again until the seeded plan's id
        // appears.
        waitUntil("the day's plans", () -> plansShown(aty).contains(plan));
    }

    @Test
    public void dayTapSlidUpOffTheCalendar() {
        logInAsOwner();
        VisitPlanManageAty aty = start(new Intent(app(), VisitPlanManageAty.class));
        View calendar = aty.findViewById(R.id.calendar_view);
        int[] at = new int[2];
        calendar.getLocationInWindow(at);
        // x is the calendar's horizontal centre, and y is 10 pixels below its top. off lies half
        // the calendar's height above y, outside the calendar.
        float x = at[0] + calendar.getWidth() / 2f, y = at[1] + 10, off = y - calendar.getHeight() / 2f;
        View window = aty.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));  // on the first week's Wednesday
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, off, 0));  // the finger slides up off the calendar
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, off, 0));
        // Runs the main looper's pending work so the tap's effects are applied before the date
        // title is read.
        ShadowLooper.idleMainLooper();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so adding 4 minus it moves to that week's Wednesday. If
        // the 1st is a Friday (6), this adds -2 and lands in the previous month.
        day.add(Calendar.DAY_OF_MONTH, 4 - day.get(Calendar.DAY_OF_WEEK));
        // The title must name the month of that Wednesday, so the slid-off tap still selected the
        // day touched.
        assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月",
                ((TextView) aty.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void queryPlans() throws Exception {
        logInAsOwner();
        String plan = planToday(newCustomer("查询计划客户" + System.currentTimeMillis()), "查询计划" + System.currentTimeMillis());
        VisitPlanManageAty aty = start(new Intent(app(), VisitPlanManageAty.class));
        // The menu icon shows the filter fragment in content_frame. Its confirm button then starts
        // the query screen.
        click(aty, R.id.titlebar_img_menu);
        View filter = aty.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        filter.findViewById(R.id.titlebar_rigth_text).performClick();
        VisitPlanQueryAty query = start(nextStarted(aty));
        ListView lv = query.findViewById(R.id.mListview);
        Set<String> shown = new HashSet<>();
        waitUntil("the queried plans", () -> {
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) { // the load-more footer isn't a plan
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                // Each item click starts the plan's screen, and its plan_id is collected. The set
                // keeps ids across polls.
                shown.add(shadowOf(query).getNextStartedActivity().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("plan_id"));
            }
            return shown.contains(plan);
        });
    }

    @Test
    public void addPlan() throws Exception {
        logInAsOwner();
        String name = "新计划客户" + System.currentTimeMillis();
        newCustomer(name);
        VisitPlanManageAty aty = start(new Intent(app(), VisitPlanManageAty.class));
        click(aty, R.id.titlebar_img_menu_two);
        SimpleBackActivity add = start(nextStarted(aty));
        // The add-customer icon starts the customer chooser that chooseCustomer drives.
        click(add, R.id.iv_add_custoemr);
        chooseCustomer(add, name);
        assertTrue(shows(add.findViewById(R.id.lv), name));
        type(add, R.id.et_content, "计划内容" + name);
        click(add, R.id.titlebar_rigth_text);
        // The add screen finishes once the save succeeds.
        waitUntil("the plan saved", add::isFinishing);
        assertTrue(backendData().getJSONObject("rows").getJSONObject("plan").toString().contains("计划内容" + name));
    }

    @Test
    public void employeeDayPlan() throws Exception {
        logInAsOwner();
        String name = "日程客户" + System.currentTimeMillis();
        // A second customer with a similar name, outside the plan, makes the list check below
        // meaningful.
        newCustomer("别的" + name);
        int customer = newCustomer(name);
        String plan = planToday(customer, "员工日程" + System.currentTimeMillis());
        Bundle b = new Bundle();
        b.putString("plan_id", plan);
        SimpleBackActivity day = open(SimpleBackPage.EmployeeVisitPlan, b);
        ListView unvisited = day.findViewById(R.id.lv_unvisit);
        waitUntil("the customers to visit", () -> shows(unvisited, name));
        // The plan has only the one customer, so row 0 is that customer.
        tapRow(unvisited, 0);
        Bundle visit = nextStarted(day).getBundleExtra(SimpleBackActivity.DATA_KEY);
        assertEquals(customer, visit.getInt("customerId"));
        // The visit screen receives the plan id as an int, parsed from the string key planToday
        // returns.
        assertEquals(Integer.parseInt(plan), visit.getInt("plan_id"));

        click(day, R.id.titlebar_img_menu);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // Delete from the menu popup opens a confirmation, and its positive button confirms the
        // deletion.
        pop.getContentView().findViewById(R.id.layout_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click work run before waiting for the screen to finish.
        ShadowLooper.idleMainLooper();
        waitUntil("the delete", day::isFinishing);
        JSONObject plans = backendData().getJSONObject("rows").getJSONObject("plan");
        // The plan's id must be gone from the backend's stored plans.
        assertFalse(plans.has(plan));
    }

    @Test
    public void signedOutVisitIsDone() throws Exception {
        logInAsOwner();
        String name = "已访客户" + System.currentTimeMillis(), token = UserCache.getInstance(app()).getToken();
        int customer = newCustomer(name);
        String plan = planToday(customer, "已访日程" + System.currentTimeMillis());
        // Signing in returns the sign id. Signing out with the same id finishes the visit.
        int sign = backendPost("Api/Visit/signin", "token", token, "customer_id", "" + customer, "plan_id", plan).getInt("sign_id");
        backendPost("Api/Visit/signout", "token", token, "customer_id", "" + customer, "plan_id", plan, "sign_id", "" + sign);
        Bundle b = new Bundle();
        b.putString("plan_id", plan);
        SimpleBackActivity day = open(SimpleBackPage.EmployeeVisitPlan, b);
        ListView visited = day.findViewById(R.id.lv_record);
        waitUntil("the visited customer", () -> shows(visited, name));
        tapRow(visited, 0);
        // A visited row opens the record whose pId is the sign id.
        assertEquals(sign, nextStarted(day).getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("pId"));
    }
}
