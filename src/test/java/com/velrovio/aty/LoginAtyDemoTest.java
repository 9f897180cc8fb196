/*
 * Taps the login screen's demo entry and checks that it starts the main screen. It then starts
 * that screen to confirm its title names the demo company.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The login screen's demo entry logs in to the demo company. */
public class LoginAtyDemoTest extends AppTestCase {

    @Test
    public void demoAccountOpensTheDemoCompany() {
        LoginAty login = start(new Intent(app(), LoginAty.class));
        click(login, R.id.tv_try_login);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting the captured intent shows the demo login took effect, beyond the navigation
        // being requested.
        MainActivity main = start(next);
        assertEquals("演示公司", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }
}
