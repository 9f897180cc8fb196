package com.velrovio.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 常用对话框: each method builds the dialog and leaves show() to the caller.
 */
public class AlertDialogHelp {

    /**
     * Message with "取消" and "确定"; only "确定" reaches onOkClickListener.
     */
    public static AlertDialog getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        return getTwoDialog(context, "取消", "确定", message, onOkClickListener);
    }

    public static AlertDialog getMessageDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", onOkClickListener).create();
    }

    public static AlertDialog getMessageDialog(Context context, String message) {
        return getMessageDialog(context, message, null);
    }

    /**
     * Titled message with one "确定" button.
     */
    public static AlertDialog getCustTMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkClickListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", onOkClickListener).create();
    }

    public static AlertDialog getTMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkClickListener) {
        return getCustTMessageDialog(context, title, message, onOkClickListener);
    }

    /**
     * List of items; a tap closes the dialog and gives the row index to onClickListener.
     */
    public static AlertDialog getSelectDialog(Context context, String[] items, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context).setItems(items, onClickListener).create();
    }

    /**
     * Message with a closing button (cancelText) and a confirming one (okText) that calls
     * onOkClickListener.
     */
    public static AlertDialog getTwoDialog(Context context, String cancelText, String okText, String message, DialogInterface.OnClickListener onOkClickListener) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(okText, onOkClickListener).create();
    }
}
