package com.velrovio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velrovio.aty.LoginAty;
import com.velrovio.aty.MainActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.backend.BackendStandIn;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs' tests: the app under Robolectric, talking to the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seed company's owner (stubs/backend/seed.json). */
    protected static final String OWNER_PHONE = "13800000000", OWNER_PASSWORD = "123456";

    /** Each test class begins with the backend holding the seed data only. */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.restart();
    }

    /**
     * Each test is a new start of the app, as Robolectric's fresh application is: the singletons that hold the last
     * application's preferences, dialogs or event subscribers are dropped.
     */
    @Before
    public void freshProcess() throws Exception {
        for (String[] f : new String[][]{{"com.velrovio.util.UserCache", "userCache"},
                {"com.velrovio.util.IsFirstCache", "isFirstCache"}, {"com.velrovio.util.BaiDuPushCache", "cache"},
                {"com.velrovio.util.ProgressDialogUtil", "sInstance"}, {"com.velrovio.util.CustomerDialog", "sDialog"},
                {"de.greenrobot.event.EventBus", "defaultInstance"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the action with the network gone, as when a person's connection drops for one request. */
    protected static void offline(Runnable action) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        action.run();
        shadowOf(cm).setActiveNetworkInfo(online);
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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleBackActivity.postShowWith(caller, page, data);
        return start(shadowOf(caller).getNextStartedActivity());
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

    /** The first view of the type under the view, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps row `position` of the list, once the list has that many rows and takes taps. */
    protected static void tapRow(ListView list, int position) {
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position
                && list.getOnItemClickListener() != null);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** What the backend stand-in has stored (its db.json). */
    protected static JSONObject backendData() throws Exception {
        return new JSONObject(BackendStandIn.data());
    }

    /** A call to the backend stand-in made outside the app (what another person or device did), e.g. "Api/Account/logout". */
    protected static JSONObject backendPost(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStandIn.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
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

    /** As the logged-in owner: gives the staff role `auths`, adds a staff member with that role and logs them in, once their permissions have come. */
    protected static MainActivity logInAsStaff(String auths) throws Exception {
        String token = UserCache.getInstance(app()).getToken(), phone = "137" + (System.currentTimeMillis() % 100000000L);
        backendPost("Api/Fun/authSave", "token", token, "role_id", "1003", "auths", auths);
        backendPost("Api/Employee/employeeSave1", "token", token, "phone", phone, "password", "staff1", "nick_name", "李四", "role_ids", "1003");
        PreferenceUtil.remove(app(), "versionPermission"); // as on the staff member's own phone
        MainActivity main = logIn(phone, "staff1");
        waitUntil("the permissions", () -> !PreferenceUtil.readString(app(), "versionPermission").isEmpty());
        return main;
    }
}
