package com.velrovio.frag;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.backend.BackendStandIn;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Iterator;

/** Steps shared by the work and attendance tests. */
public final class Work {

    /** The stored row of the kind whose field holds the value, or null. */
    public static JSONObject row(String kind, String field, String value) throws Exception {
        JSONObject rows = new JSONObject(BackendStandIn.data()).getJSONObject("rows").optJSONObject(kind);
        for (Iterator<String> it = rows == null ? null : rows.keys(); it != null && it.hasNext(); ) {
            JSONObject r = rows.getJSONObject(it.next());
            if (value.equals(r.optString(field))) return r;
        }
        return null;
    }

    /** Taps the entry with the text in the dialog last shown (an action sheet or a list). */
    public static void pick(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            TextView entry = d == null || !d.isShowing() ? null : withText(d.getWindow().getDecorView(), text);
            if (entry != null) {
                entry.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dialog entry " + text);
    }

    /** The first text view under the view that shows the text, or null. */
    public static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
