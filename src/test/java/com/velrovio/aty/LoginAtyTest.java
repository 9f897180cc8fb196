package com.velrovio.aty;

import android.content.Intent;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in: the right password opens the main screen with the user stored; a wrong one stays on the login screen. */
public class LoginAtyTest extends AppTestCase {

    @Test
    public void logInOpensTheMainScreen() {
        logInAsOwner();
        UserCache user = UserCache.getInstance(app());
        assertFalse(user.getToken().isEmpty());
        assertEquals(OWNER_PHONE, user.getPhone());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginAty login = start(new Intent(app(), LoginAty.class));
        type(login, R.id.et_login_phone, OWNER_PHONE);
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.btn_login_submit);
        waitUntil("the refusal", () -> lastToast() != null);
        assertEquals("账号或密码错误", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
