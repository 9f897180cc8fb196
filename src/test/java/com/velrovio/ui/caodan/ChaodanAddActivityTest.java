package com.velrovio.ui.caodan;

import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;

import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.Goods;
import static com.velrovio.frag.OrderManagerFragTest.goods;
import static com.velrovio.frag.OrderManagerFragTest.pickRow;
import static com.velrovio.frag.OrderManagerFragTest.token;
import static org.junit.Assert.assertEquals;

/** 业务抄单: the order form, new, from a visit, modified, copied and delivered. */
public class ChaodanAddActivityTest extends AppTestCase {

    static ChaodanAddActivity form(MainActivity main, ChaodanAddActivityFromType type, ChaodanAddActivityExtras extras) {
        ChaodanAddActivity.startChaodanAddActivity(type, extras);
        return start(nextStarted(main));
    }

    static String text(ChaodanAddActivity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /** Picks customer, delivery warehouse and settlement method on the new-order form, as a person does. */
    static ChaodanAddActivity newOrderForm(MainActivity main, Goods g, String clearing) {
        ChaodanAddActivity aty = form(main, ChaodanAddActivityFromType.Add, new ChaodanAddActivityExtras());
        click(aty, R.id.tv_business_customer_name);
        CustomerManagerAty2 customers = start(nextStarted(aty));
        type(customers, R.id.search_name, g.customerName);
        pickRow(customers.findViewById(R.id.mListview), g.customerName);
        click(aty, R.id.tv_business_fahuo_warehouse);
        SimpleBackActivity warehouses = start(nextStarted(aty));
        pickRow(warehouses.findViewById(R.id.mListview), g.warehouseName);
        if (clearing != null) {
            click(aty, R.id.tv_business_customer_clearingform);
            SimpleBackActivity forms = start(nextStarted(aty));
            pickRow(forms.findViewById(R.id.mListview), clearing);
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
