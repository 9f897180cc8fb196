// Stand-in for XPopup 2.x (not served by any registry): a popup laid over the activity's window, on a dimmed background.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * show builds the content on its first call, places it through position, adds this half-black
 * full-window view to the activity's decor view and takes focus so back presses arrive. It needs
 * an Activity behind the context. Showing and dismissing happen at once, without XPopup's
 * animations.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected View contentView;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the popup's own layout is in place. */
    protected void onCreate() {
    }

    protected View createImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Places the popup's layout inside the full-window popup view. */
    protected void position(LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (activity == null || showing) return this;
        if (contentView == null) {
            contentView = createImplView();
            contentView.setClickable(true);
            addView(contentView);
            onCreate();
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        position(lp);
        contentView.setLayoutParams(lp);
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        showing = false;
        if (popupInfo.isDestroyOnDismiss && contentView != null) {
            removeView(contentView);
            contentView = null;
        }
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
