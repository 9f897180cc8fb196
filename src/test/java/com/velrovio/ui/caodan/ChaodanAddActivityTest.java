package com.velrovio.ui.caodan;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 业务抄单: the order form, new, from a visit, modified, copied and delivered. */
public class ChaodanAddActivityTest extends AppTestCase {

    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** Starts the screen the intent names, keeping it so that it can be closed as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T screen(Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        ShadowLooper.idleMainLooper();
        screens.put(c.get(), c);
        return c.get();
    }

    /** Once the screen has finished itself, the system destroys it. */
    public static void closed(Activity a) {
        assertTrue(a.isFinishing());
        screens.remove(a).pause().stop().destroy();
    }

    public static ChaodanAddActivity form(MainActivity main, ChaodanAddActivityFromType type, ChaodanAddActivityExtras extras) throws Exception {
        ChaodanAddActivity.startChaodanAddActivity(type, extras);
        return screen(nextStarted(main));
    }

    public static String text(ChaodanAddActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** Picks customer, delivery warehouse and settlement method on the new-order form, as a person does. */
    public static ChaodanAddActivity newOrderForm(MainActivity main, Goods g, String clearing) throws Exception {
        ChaodanAddActivity aty = form(main, ChaodanAddActivityFromType.Add, new ChaodanAddActivityExtras());
        click(aty, R.id.tv_business_customer_name);
        CustomerManagerAty2 customers = screen(nextStarted(aty));
        type(customers, R.id.search_name, g.customerName);
        pickRow(customers.findViewById(R.id.mListview), g.customerName);
        closed(customers);
        click(aty, R.id.tv_business_fahuo_warehouse);
        SimpleBackActivity warehouses = screen(nextStarted(aty));
        pickRow(warehouses.findViewById(R.id.mListview), g.warehouseName);
        closed(warehouses);
        if (clearing != null) {
            click(aty, R.id.tv_business_customer_clearingform);
            SimpleBackActivity forms = screen(nextStarted(aty));
            pickRow(forms.findViewById(R.id.mListview), clearing);
            closed(forms);
        }
        return aty;
    }

    @Test
    public void startAnOrder() throws Exception {
        MainActivity main = logInAsOwner();
        Goods g = goods("抄单", 100);
        String clearing = "月结" + System.currentTimeMillis();
        backendPost("Api/Inventory/saveClearingForm", "token", token(), "name", clearing);
        ChaodanAddActivity aty = newOrderForm(main, g, clearing);
        assertEquals("业务抄单", text(aty, R.id.tv_title));
        assertEquals(g.customerName, text(aty, R.id.tv_business_customer_name));
        assertEquals(g.warehouseName, text(aty, R.id.tv_business_fahuo_warehouse));
        assertEquals(clearing, text(aty, R.id.tv_business_customer_clearingform));
    }
}
