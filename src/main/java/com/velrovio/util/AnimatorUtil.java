/*
 * Pop-in and pop-out animations that scale and fade a view together over 300 ms, using one shared
 * interpolator.
 */
package com.velrovio.util;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * 悬浮按钮的缩放显示、隐藏动画
 */
public class AnimatorUtil {

    private static final LinearOutSlowInInterpolator INTERPOLATOR = new LinearOutSlowInInterpolator();

    public static void scaleShow(View view, ViewPropertyAnimatorListener listener) {
        // The view is made visible first, since a GONE or INVISIBLE view would animate unseen.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(300)
                .setListener(listener).setInterpolator(INTERPOLATOR).start();
    }

    public static void scaleHide(View view, ViewPropertyAnimatorListener listener) {
        // Visibility is left unchanged, so the view ends at scale zero and fully transparent but
        // still takes up layout space.
        ViewCompat.animate(view).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(300)
                .setListener(listener).setInterpolator(INTERPOLATOR).start();
    }
}
