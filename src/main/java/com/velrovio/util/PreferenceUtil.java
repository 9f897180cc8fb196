/*
 * Thin wrappers over one private SharedPreferences file. Each call fetches the file again, and
 * writes are applied without waiting for the disk.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置读写，所有键存在同一个文件里
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void write(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * 没有时返回空串
     */
    public static String readString(Context context, String key) {
        // Missing keys read as "", false or 0, so a stored default cannot be told apart from an
        // absent key. Reading a key with a getter of the wrong type throws ClassCastException.
        return sp(context).getString(key, "");
    }

    public static boolean readBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static int readInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
