/*
 * Checks the splash screen's first-run privacy dialog. launch() starts the app's launcher activity
 * and requires the dialog to be showing. Agreeing must start the guide screen and store
 * FIRST_START2 as false. Declining must finish the splash, start nothing, and leave the flag
 * reading as a first run.
 */
package com.velrovio.aty;

import android.app.Dialog;
import android.content.Intent;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start: the privacy dialog, then the guide. */
public class SplashAtyTest extends AppTestCase {

    private SplashAty launch() {
        // The package's launcher intent is used, so the test starts whatever the manifest marks as
        // the launcher.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashAty splash = start(launcher);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return splash;
    }

    @Test
    public void agreeingOpensTheGuideOnTheFirstRun() {
        SplashAty splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        assertEquals(GuideNewAty.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The flag is read with true as the default, so it reads false only if it was written on
        // agreeing.
        assertFalse(app().getSharedPreferences(SplashAty.PREFS_NAME, 0).getBoolean(SplashAty.FIRST_START2, true));
    }

    @Test
    public void decliningLeavesTheApp() {
        SplashAty splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertTrue(splash.isFinishing());
        // Declining starts no further screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The flag still reads true, which means written true or never written, so the next start
        // still counts as a first run.
        assertTrue(app().getSharedPreferences(SplashAty.PREFS_NAME, 0).getBoolean(SplashAty.FIRST_START2, true));
    }
}
