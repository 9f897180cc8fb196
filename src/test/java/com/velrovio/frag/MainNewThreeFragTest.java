package com.velrovio.frag;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.MainActivity;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The profile tab logs out: back to the login screen with the cached login cleared. */
public class MainNewThreeFragTest extends AppTestCase {

    @Test
    public void logOut() {
        MainActivity main = logInAsOwner();
        click(main, R.id.rb_main_four);
        click(main, R.id.layout_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginAty.class.getName(), nextStarted(main).getComponent().getClassName());
        waitUntil("the cache cleared", () -> UserCache.getInstance(app()).getToken().isEmpty());
    }
}
