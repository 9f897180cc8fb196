/*
 * Builds a list dialog and shows it immediately, so callers never call show themselves. The
 * constructor installs the given adapter as the item list with no item listener. It adds a cancel
 * button that only dismisses and a confirm button wired to the caller's listener.
 */
package com.velrovio.controler;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;

/**
 * 对话框帮助类
 * 
 */
public class DialogHelp extends AlertDialog.Builder {

	public DialogHelp(Context context, BaseAdapter adapter, DialogInterface.OnClickListener listener, String title) {
		super(context);
		// The title must be set before setInfo, because setInfo creates and shows the dialog;
		// builder calls made after the constructor never reach it.
		setTitle(title);
		setInfo(adapter, listener);
	}

	public DialogHelp(Context context, BaseAdapter adapter, DialogInterface.OnClickListener listener) {
		super(context);
		setInfo(adapter, listener);
	}

	private void setInfo(BaseAdapter adapter, DialogInterface.OnClickListener listener) {
		setAdapter(adapter, null);
		setNegativeButton("取消", null);
		setPositiveButton("确定", listener);

		AlertDialog dialog = create();
		create().getWindow().getAttributes();

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The window attributes are changed after show(). Assigning flags replaces every existing
		// flag with just the dim flag, and the background is dimmed to half.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.5f;// 背景变暗程度
		dialogWindow.setAttributes(p); // 设置生效
	}

}
