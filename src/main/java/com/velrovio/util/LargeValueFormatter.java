/*
 * Chart Y-axis labels with at most one decimal, switching to units of 万 at ten thousand.
 */
package com.velrovio.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Y轴金额：过万以"万"为单位，如 25000 -> "2.5万"
 */
public class LargeValueFormatter implements YAxisValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("#0.#");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The absolute value is tested so negatives switch too: -15000 gives "-1.5万" and 9999
        // stays "9999".
        if (Math.abs(value) >= 10000) {
            return mFormat.format(value / 10000) + "万";
        }
        return mFormat.format(value);
    }
}
