package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Adding a customer from the customer list's add button. */
public class CustomerAddFragTest extends AppTestCase {

    @Test
    public void addCustomer() throws Exception {
        logInAsOwner();
        String name = "客户" + System.currentTimeMillis();
        SimpleBackActivity add = open(SimpleBackPage.CUSTOMERADD, null);
        type(add, R.id.et_customer_add_name, name);
        type(add, R.id.et_customer_add_tel, "13900001111");
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the customer saved", add::isFinishing);
        assertTrue(backendData().getJSONObject("rows").getJSONObject("customer").toString().contains(name));
    }
}
