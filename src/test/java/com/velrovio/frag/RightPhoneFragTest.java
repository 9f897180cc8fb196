/*
 * Covers the three-page phone change. The user verifies the current phone with a code, enters a
 * new phone, and confirms with a code sent to that new phone. The app then goes to the login
 * screen, and a login with the new phone must work. Opening the last page directly with the
 * owner's phone shows that a phone already taken is refused and the page stays.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A user proves the bound phone with a code, then binds a new phone with a code sent to it, and logs in with it; a taken phone is refused. */
public class RightPhoneFragTest extends Staff {

    @Test
    public void changePhoneThenLogIn() throws Exception {
        // add creates a colleague with this password and returns the colleague's phone.
        String phone = add("pass11");
        logIn(phone, "pass11");
        SimpleBackActivity verify = open(SimpleBackPage.PHONE, null);
        click(verify, R.id.btn_get_code);
        // codeFor reads the code the backend issued to the phone, so the code request must come
        // first.
        type(verify, R.id.et_code, codeFor(phone));
        click(verify, R.id.tv_next);
        SimpleBackActivity newPhone = start(nextStarted(verify));
        // Swaps the "139"-style prefix for "135" and keeps the rest. For example, 13912345678
        // becomes 13512345678, a phone of the same length not yet bound.
        String phone2 = "135" + phone.substring(3);
        type(newPhone, R.id.et_new_phone, phone2);
        click(newPhone, R.id.tv_next);
        SimpleBackActivity confirm = start(nextStarted(newPhone));
        type(confirm, R.id.et_code, codeFor(phone2));
        click(confirm, R.id.tv_sure);
        // A successful change sends the user to the login screen rather than back.
        Intent next = nextStarted(confirm);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功", lastToast());
        logIn(phone2, "pass11");
    }

    @Test
    public void takenPhoneIsRefused() throws Exception {
        logIn(add("pass11"), "pass11");
        Bundle phone = new Bundle();
        // The owner's phone is already bound to an account, so binding it here must fail.
        phone.putString("newphone", OWNER_PHONE);
        SimpleBackActivity confirm = open(SimpleBackPage.PHONE3, phone);
        type(confirm, R.id.et_code, codeFor(OWNER_PHONE));
        click(confirm, R.id.tv_sure);
        waitUntil("the refusal", () -> "修改失败".equals(lastToast()));
        assertFalse(confirm.isFinishing());
        // After the refusal the page stays open and starts nothing.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
