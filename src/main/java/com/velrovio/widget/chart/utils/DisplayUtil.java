/*
 * Converts dp and pixels by the display density; adding 0.5 before truncating rounds positive
 * results, e.g. 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
 */
package com.velrovio.widget.chart.utils;

import android.content.Context;

/**
 * dp / px conversion at the screen's density.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
