/*
 * Drives the forgot-password page for an account made by add. With the code issued for the phone,
 * the reset finishes and the new password logs in. A wrong code leaves the page open and the old
 * password still valid.
 */
package com.velrovio.frag;

import android.content.Intent;

import com.velrovio.R;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A user who forgot the password sets a new one with a code sent to the phone, then logs in with it; a wrong code changes nothing. */
public class ForgetPassFragTest extends Staff {

    @Test
    public void resetThenLogIn() throws Exception {
        String phone = add("old111");
        LoginAty login = start(new Intent(app(), LoginAty.class));
        click(login, R.id.tv_forget);
        SimpleBackActivity forget = start(nextStarted(login));
        type(forget, R.id.et_forget_phone, phone);
        click(forget, R.id.btn_forget_get_code);
        // The code is read only after the get-code click has asked for it.
        type(forget, R.id.et_forget_code, codeFor(phone));
        type(forget, R.id.et_forget_pwd, "new222");
        type(forget, R.id.et_forget_sure_pwd, "new222");
        click(forget, R.id.btn_forget_submit);
        waitUntil("the reset", forget::isFinishing);
        assertEquals("重置成功", lastToast());
        logIn(phone, "new222");
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = add("old111");
        SimpleBackActivity forget = open(SimpleBackPage.FORGETPASS, null);
        type(forget, R.id.et_forget_phone, phone);
        click(forget, R.id.btn_forget_get_code);
        String code = codeFor(phone);
        // The wrong code is picked from two fixed ones so it can never match. If the real code is
        // 000000, 111111 is typed; otherwise 000000 is typed.
        type(forget, R.id.et_forget_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_forget_pwd, "new222");
        type(forget, R.id.et_forget_sure_pwd, "new222");
        click(forget, R.id.btn_forget_submit);
        waitUntil("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(forget.isFinishing());
        // Logging in with the old password proves the refused reset left it unchanged.
        logIn(phone, "old111");
    }
}
