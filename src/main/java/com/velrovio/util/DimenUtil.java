/*
 * Gives the screen size in pixels from the system resources, so no Context is needed.
 */
package com.velrovio.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸(px)
 */
public class DimenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
