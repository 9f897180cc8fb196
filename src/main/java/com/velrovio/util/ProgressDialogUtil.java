/*
 * Keeps at most one ProgressDialog through a lazily created singleton. show first calls cancel,
 * then builds and shows a fresh dialog; cancel dismisses it and forgets it.
 */
package com.velrovio.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

    private ProgressDialog mDialog = null;

    private static ProgressDialogUtil sInstance = null;

    public static ProgressDialogUtil getInstance() {
        if (sInstance == null) {
            synchronized (ProgressDialogUtil.class) {
                if (sInstance == null) {
                    sInstance = new ProgressDialogUtil();
                }
            }
        }
        return sInstance;
    }

    private ProgressDialogUtil() {
    }

    /**
     * 显示
     */
    public void show(Context context, String message, boolean cancelable) {
        // Dismisses any previous dialog so only the newest one is referenced.
        cancel();
        try {
            mDialog = new ProgressDialog(context);
            mDialog.setCanceledOnTouchOutside(cancelable);
            mDialog.setMessage(message);
            mDialog.show();
        } catch (Exception e) {
            // If construction or show throws, the reference is cleared so cancel has nothing to
            // dismiss.
            mDialog = null;
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Cleared even when the dialog was not showing or dismiss threw.
        mDialog = null;
    }

}
