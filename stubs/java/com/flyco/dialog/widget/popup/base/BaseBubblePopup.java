// Stand-in for FlycoDialog (not served by any registry): a popup showing the view from onCreateBubbleView.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseBubblePopup<T extends BaseBubblePopup<T>> extends BaseDialog<T> {
    public BaseBubblePopup(Context context) {
        super(context);
    }

    public abstract View onCreateBubbleView();

    @Override
    public View onCreateView() {
        return onCreateBubbleView();
    }

    @Override
    public void setUiBeforShow() {
    }
}
