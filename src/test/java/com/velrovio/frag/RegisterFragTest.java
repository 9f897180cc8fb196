/*
 * Walks the whole sign-up flow. It picks an area through three levels of the place list, takes the
 * verification code from the backend's stored codes, fills in the form and submits it. It then
 * logs in with the new phone and password and checks that the company name reached both the main
 * screen and the backend.
 */
package com.velrovio.frag;

import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new company registers its owner, who then logs in. */
public class RegisterFragTest extends AppTestCase {

    @Test
    public void registerThenLogIn() throws Exception {
        // The last eight digits of the clock after "139" give a fresh phone each run. For example,
        // millis 1234567890123 gives 67890123, so the phone is 13967890123.
        String phone = "139" + (System.currentTimeMillis() % 100000000L);
        SimpleBackActivity register = open(SimpleBackPage.REGISTER, null);

        click(register, R.id.tv_area);
        SimpleBackActivity city = start(nextStarted(register));
        ListView places = find(city.findViewById(R.id.simple_back_content), ListView.class);
        // Each tap on the first row moves down one level, and three taps fill in province, city
        // and district, the three parts asserted next.
        tapRow(places, 0);
        tapRow(places, 0);
        tapRow(places, 0);
        assertEquals("浙江省 杭州市 上城区", ((TextView) register.findViewById(R.id.tv_area)).getText().toString());

        type(register, R.id.et_register_company_name, "新星商贸");
        type(register, R.id.et_register_phone, phone);
        click(register, R.id.btn_register_get_code);
        // Polls the backend's codes map until it has an entry for this phone. Any exception while
        // reading, such as no codes object yet, counts as not ready.
        waitUntil("the code", () -> {
            try {
                return backendData().getJSONObject("codes").has(phone);
            } catch (Exception e) {
                return false;
            }
        });
        type(register, R.id.et_register_code, backendData().getJSONObject("codes").getString(phone));
        type(register, R.id.et_register_nick_name, "张三");
        type(register, R.id.et_register_pwd, "secret1");
        type(register, R.id.et_register_sure_pwd, "secret1");
        // The agreement must be accepted before submit, or the registration does not go through.
        click(register, R.id.btn_register_agree);
        click(register, R.id.btn_register_submit);
        // Finishing the page signals the registration succeeded, after which the success toast is
        // checked.
        waitUntil("the registration", register::isFinishing);
        assertEquals("注册成功!", lastToast());

        MainActivity main = logIn(phone, "secret1");
        assertEquals("新星商贸", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(backendData().toString().contains("新星商贸"));
    }
}
