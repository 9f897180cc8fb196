/*
 * Changes a colleague's password through the update form, then logs in with the new one. With a
 * wrong old password, the form must show the error toast and stay open.
 */
package com.velrovio.frag;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** A logged-in user changes the password and logs in with the new one; a wrong old password keeps the form open. */
public class RightPwdUpdateFragTest extends Staff {

    @Test
    public void changeThenLogIn() throws Exception {
        // A fresh colleague, so the owner's password is never changed by this test.
        String phone = add("old111");
        logIn(phone, "old111");
        SimpleBackActivity update = open(SimpleBackPage.PWDUPDATE, null);
        type(update, R.id.et_old_pass, "old111");
        type(update, R.id.et_new_pass, "new222");
        type(update, R.id.et_check_pass, "new222");
        click(update, R.id.btn);
        // The form closes itself only after the backend accepted the change.
        waitUntil("the change", update::isFinishing);
        // The new password must work on login.
        logIn(phone, "new222");
    }

    @Test
    public void wrongOldPasswordKeepsTheForm() throws Exception {
        logIn(add("old111"), "old111");
        SimpleBackActivity update = open(SimpleBackPage.PWDUPDATE, null);
        type(update, R.id.et_old_pass, "bad111");
        type(update, R.id.et_new_pass, "new222");
        type(update, R.id.et_check_pass, "new222");
        click(update, R.id.btn);
        // The refusal arrives asynchronously, so the test waits for its toast before checking that
        // the page did not finish.
        waitUntil("the refusal", () -> "原密码错误".equals(lastToast()));
        assertFalse(update.isFinishing());
    }
}
