/*
 * Stores boolean print-field settings in the private preferences file "prefs_printFieldSetting"
 * and reads them back as text.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrovio.AppContext;

/**
 * Project：kxb
 *
 */

public class PrintSettingSPUtil {
    private static final String file = "prefs_printFieldSetting";

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    public static void putBool(String SHOW_TIPS, Boolean b) {
        SharedPreferences shp = AppContext.getInstance()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean(SHOW_TIPS, b);
        editor.apply();
    }

    public static String getBool(String SHOW_TIPS) {
        SharedPreferences shp = AppContext.getInstance().getSharedPreferences(file,
                Context.MODE_PRIVATE);

        // Gives "true" or "false" for a stored key, and "" for a key never set, so callers can
        // tell an unset key from false.
        return shp.contains(SHOW_TIPS) ? String.valueOf(shp.getBoolean(SHOW_TIPS, false)) : "";
    }
}
