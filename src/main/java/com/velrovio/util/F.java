/*
 * Writes any object to the Android debug log under one fixed tag, prefixed with "obj->".
 */
package com.velrovio.util;

import android.util.Log;

public class F {
    public static void out(Object obj) {
        Log.d("Fucker", "obj->" + obj);
    }
}
