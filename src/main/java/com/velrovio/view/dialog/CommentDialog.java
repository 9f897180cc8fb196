/*
 * Builds and immediately shows a text-entry dialog pinned to the bottom of the screen at full
 * display width. The four-argument constructor inflates the layout, sets the title and an optional
 * hint, and wires the cancel and submit buttons. It also asks for the soft keyboard once the
 * dialog is on screen. Because show() runs inside that constructor, constructing the dialog is
 * enough to display it. Submitting passes the typed text to the OnSubmint callback and then
 * dismisses.
 */
package com.velrovio.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.util.StringUtils;

public class CommentDialog extends AlertDialog {

    public CommentDialog(Context context) {
        super(context);
    }

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display width.
     * onSubmint is called without a null check when submit is tapped.
     */
    public CommentDialog(final Context context, final OnSubmint onSubmint, String title, String hits) {
        super(context);
        final LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        setView(view);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_comment_title);
        final EditText etMsg = view.findViewById(R.id.et_dialog_comment_content);
        tvTitle.setText(title);
        // An empty or null hint leaves whatever hint the layout defines.
        if (!StringUtils.isEmpty(hits)) {
            etMsg.setHint(hits);
        }


        TextView tvCancle = view.findViewById(R.id.tv_dialog_comment_cancel);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvSubmint = view.findViewById(R.id.tv_dialog_comment_submit);
        tvSubmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed and may be empty; the dialog closes only
                // after the callback returns.
                onSubmint.onSuccess(etMsg.getText().toString());
                dismiss();
            }
        });

        //弹出软键盘
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // This runs from the show listener rather than directly in the constructor, so the
                // keyboard request is made once the dialog window is showing.
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etMsg, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels; // 获得屏幕宽度
        show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The window takes the full display width, e.g. 1080 px on a 1080-px-wide screen, and the
        // BOTTOM gravity set above keeps it against the lower edge; both are set after show().
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = d.getWidth();
        dialogWindow.setAttributes(params);
    }

    /**
     * Receives the entered text when the submit button is tapped.
     */
    public interface OnSubmint {
        void onSuccess(String msg);
    }
}
