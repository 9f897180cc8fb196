// Stand-in for XPopup 2.x (not served by any registry): a popup just below the view given to the builder's atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
        setBackgroundColor(0);
    }

    @Override
    protected void position(LayoutParams lp) {
        if (popupInfo.atView == null) {
            super.position(lp);
            return;
        }
        int[] at = new int[2];
        popupInfo.atView.getLocationInWindow(at);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = at[0];
        lp.topMargin = at[1] + popupInfo.atView.getHeight();
    }
}
