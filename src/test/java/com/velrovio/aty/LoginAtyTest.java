package com.velrovio.aty;

import android.content.Intent;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in: the right password opens the main screen with the user stored; a wrong one stays on the login screen; a
 * token that the backend no longer knows sends the app back to the login screen.
 */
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

    @Test
    public void tokenTheBackendNoLongerKnowsSendsBackToLogin() throws Exception {
        logInAsOwner();
        backendPost("Api/Account/logout", "token", UserCache.getInstance(app()).getToken());
        SimpleBackActivity page = open(SimpleBackPage.ALARM, null);
        assertEquals(LoginAty.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("登录失效，请重新登录", lastToast());
    }
}
