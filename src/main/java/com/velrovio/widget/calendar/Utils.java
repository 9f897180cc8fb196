/*
 * Converts dp to pixels, adding 0.5 so truncation rounds to nearest.
 */
package com.velrovio.widget.calendar;

import android.content.Context;

public class Utils {

    /**
     * dp 转 px
     */
    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }
}
