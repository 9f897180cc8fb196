/*
 * Keeps the dialog in a static field, and showing a new one dismisses the previous one first.
 */
package com.velrovio.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 显示自定义内容的对话框，同一时间只有一个
 */
public class CustomerDialog {

    private static Dialog sDialog;

    public static void showDialog(View contentView, Activity activity) {
        dismiss();
        sDialog = new Dialog(activity);
        sDialog.setContentView(contentView);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so no old dialog stays
        // referenced.
        sDialog = null;
    }
}
