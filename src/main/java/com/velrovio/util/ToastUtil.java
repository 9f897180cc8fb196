/*
 * Shows short toasts, with the AppContext instance or a given context, always through its
 * application context rather than the caller's Activity.
 */
package com.velrovio.util;

import android.content.Context;
import android.widget.Toast;

import com.velrovio.AppContext;

/**
 * 短时提示
 */
public class ToastUtil {

    public static void show(String msg) {
        showmToast(AppContext.getInstance(), msg);
    }

    public static void showmToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
