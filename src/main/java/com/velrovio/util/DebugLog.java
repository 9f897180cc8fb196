/*
 * Writes debug-level messages under one fixed log tag.
 */
package com.velrovio.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

    private static final String TAG = "velrovio";

    public static void out(String msg) {
        Log.d(TAG, msg);
    }
}
