/*
 * Title-less dialog in the given theme that shows the dialog_print layout, with a single confirm
 * view that dismisses it.
 */
package com.velrovio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrovio.R;

public class PrintDialog extends Dialog {

	private Context mContext;

	private TextView mSure;

	public PrintDialog(Context context, int theme) {
		super(context, theme);
		// Must come before setContentView, because a window feature requested after content has
		// been set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		setContentView(R.layout.dialog_print);
		mSure = findViewById(R.id.dialog_sure);
		mSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
