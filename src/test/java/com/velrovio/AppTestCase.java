package com.velrovio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velrovio.aty.LoginAty;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.backend.BackendStandIn;
import com.velrovio.model.SimpleBackPage;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs' tests: the app under Robolectric, talking to the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seed company's owner (stubs/backend/seed.json). */
    protected static final String OWNER_PHONE = "13800000000", OWNER_PASSWORD = "123456";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.url();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while the app waits for the backend, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a page the way the app does, through SimpleBackActivity.postShowWith. */
    protected static SimpleBackActivity open(SimpleBackPage page, Bundle data) {
        SimpleBackActivity.postShowWith(app(), page, data);
        return start(shadowOf(app()).getNextStartedActivity());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String lastToast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen and returns the main screen that it opens. */
    protected static MainActivity logIn(String phone, String password) {
        LoginAty login = start(new Intent(app(), LoginAty.class));
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login_submit);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    protected static MainActivity logInAsOwner() {
        return logIn(OWNER_PHONE, OWNER_PASSWORD);
    }
}
