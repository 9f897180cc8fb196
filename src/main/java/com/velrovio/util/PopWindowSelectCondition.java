package com.velrovio.util;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Filter popup shown under a bar: a full-height popup would cover the bar, so on showing it is cut
 * to the space between the bar and the bottom of the screen.
 */
public class PopWindowSelectCondition extends PopupWindow {

    public PopWindowSelectCondition(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visible = new Rect();
        anchor.getGlobalVisibleRect(visible);
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        super.showAsDropDown(anchor);
    }
}
