/*
 * Walks the app screen by screen under Robolectric: start begins with the launcher intent and, for
 * each intent, builds and sets up the named activity, idles the main looper, records it with show,
 * accepts a showing dialog's agree button, fills the screens it knows, then asks next for the
 * intent that activity started. The walk ends when no activity is started or after six screens.
 * show and print share the output, and the counter shot names the screenshot files in order.
 */
package com.velrovio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.aty.GuideActivity;
import com.velrovio.aty.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not a test: `bash buildtools/start.sh` runs it against the backend stand-in). Opens the
 * launcher activity and goes on as a person would on a first start: agrees to the privacy dialog, leaves the guide
 * for the login screen, logs in as the seed company's owner, and ends on the main screen. Prints each screen's view
 * tree and saves its screenshot under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final File dir = new File("target/screenshots");
    private int shot;

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        dir.mkdirs();
        // The step limit bounds the walk even if screens keep starting each other.
        for (int step = 0; intent != null && step < 6; step++) {
            // The class comes from the intent's component; a class that is not an Activity throws
            // here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(activity);
            show(cls.getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog still showing is recorded and answered.
            if (dialog != null && dialog.isShowing()) {
                show(cls.getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                View agree = dialog.findViewById(R.id.agree);
                if (agree != null) {
                    System.out.println("-> agree");
                    agree.performClick();
                    idle(activity);
                }
            }
            if (activity instanceof GuideActivity) {
                System.out.println("-> login");
                activity.findViewById(R.id.tv_login).performClick();
            } else if (activity instanceof LoginAty) {
                System.out.println("-> log in as the seed owner");
                ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800000000");
                ((EditText) activity.findViewById(R.id.et_login_pwd)).setText("123456");
                activity.findViewById(R.id.btn_login_submit).performClick();
            }
            // The clicks above are not idled here; next does the idling while it waits for the
            // activity they start.
            intent = next(activity);
        }
    }

    private static void idle(Activity activity) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** The next activity started, waiting a little for replies from the backend. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real time
        // so replies arriving off the main thread get time to come in; about 6 s of sleeping in
        // all before giving up with null.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root, "");
        // Views not yet laid out are printed but not captured, as a zero-size bitmap cannot be
        // made.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The first capture is start.png; later ones use the incremented count, so the second, of
        // a screen named "X dialog", becomes start-2-X-dialog.png.
        String file = shot++ == 0 ? "start.png" : "start-" + shot + "-" + name.replace(' ', '-') + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View v, String indent) {
        // Hidden or gone views are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + idName(v) + text
                + " [" + v.getLeft() + "," + v.getTop() + "," + v.getRight() + "," + v.getBottom() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            // Ids with no resource entry make the lookup throw, and the view is printed without a
            // name.
            return v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
