// Stand-in for MPAndroidChart 2.x (not served by any registry): writes large values short, e.g. 1500 as 1.5k and 2000000 as 2m.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class LargeValueFormatter implements YAxisValueFormatter {
    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("#.#");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        return format.format(v) + SUFFIX[i];
    }
}
