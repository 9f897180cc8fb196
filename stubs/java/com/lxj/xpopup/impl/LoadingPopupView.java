// Stand-in for XPopup 2.x (not served by any registry): a centred progress indicator with a title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * A dark box with a ProgressBar over the title, which is hidden when null or empty; the title is
 * read only when the box is first built.
 */
public class LoadingPopupView extends CenterPopupView {

    public enum Style {Spinner, ProgressBar}

    private CharSequence title;

    public LoadingPopupView(Context context) {
        super(context);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /** The look of the indicator; both styles show a ProgressBar here. */
    public LoadingPopupView setStyle(Style style) {
        return this;
    }

    @Override
    protected View createImplView() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(66, 66, 66));
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
        root.addView(text);
        return root;
    }
}
