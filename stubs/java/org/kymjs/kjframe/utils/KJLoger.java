// Stand-in for kjframe (not served by any registry): the framework's switchable debug log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {
    private static boolean debug = true;

    public static void openDebutLog(boolean enable) {
        debug = enable;
    }

    public static void debug(String msg) {
        if (debug) Log.d("debug", msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void exception(Exception e) {
        if (debug) Log.e("debug", "exception", e);
    }
}
