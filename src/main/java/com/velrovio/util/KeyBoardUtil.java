/*
 * Shows the soft keyboard for an EditText, either at once or 300 ms later through the view's
 * message queue. It also hides the keyboard from an activity's window.
 */
package com.velrovio.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘操作类
 * @ClassName: KeyBoardUtil
 */
public class KeyBoardUtil {

	/**
	 * 弹软键盘
	 * @param edit
	 */
	public static void showSoftInput(EditText edit) {
		// Focus is requested first, because the input method shows the keyboard for the focused
		// view.
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
	}
	
	/**
	 * 移除软键盘
	 * 
	 * @param activty
	 */
	public static void hideSoftInput(Activity activty) {
		InputMethodManager imm = (InputMethodManager) activty
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(activty.getWindow().getDecorView()
				.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

    public static void showSoftInputDelay(EditText et) {
	    et.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs later on the view's own queue, so it must be called on a view that can
                // post.
                showSoftInput(et);
            }
        },300);
    }
}
