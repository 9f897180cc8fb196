// Stand-in for KLog (com.socks.library, not served by any registry): a switchable logger with JSON pretty-printing.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLog {
    private static final String TAG = "KLog";
    private static boolean show = true;

    public static void init(boolean isShowLog) {
        show = isShowLog;
    }

    public static void d(Object msg) {
        if (show) Log.d(TAG, String.valueOf(msg));
    }

    /** Logs json indented when it parses as a JSON object or array, else as it is. */
    public static void json(String json) {
        if (!show) return;
        String text = json;
        try {
            String t = json.trim();
            if (t.startsWith("{")) text = new JSONObject(t).toString(4);
            else if (t.startsWith("[")) text = new JSONArray(t).toString(4);
        } catch (JSONException | NullPointerException ignored) {
        }
        Log.d(TAG, String.valueOf(text));
    }
}
