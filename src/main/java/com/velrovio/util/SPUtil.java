/*
 * Stores and reads strings in the application's private "prefs" SharedPreferences, fetched from
 * AppContext on each call.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrovio.AppContext;

public class SPUtil {

    /**
     * 保存数据到配置文件中
     *
     * @param key   键
     * @param value string 值
     */
    public static void putString(String key, String value) {
        SharedPreferences sp = AppContext.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but the new value is visible to getString at once.
        editor.apply();
    }

    /**
     * 获取保存的数据
     *
     * @param key 键
     */
    public static String getString(String key) {
        SharedPreferences sp = AppContext.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }
}
