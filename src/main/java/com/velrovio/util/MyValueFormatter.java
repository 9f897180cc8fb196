/*
 * Formats MPAndroidChart Y-axis labels as whole numbers with no decimals. DecimalFormat rounds
 * half-even, so 12.6 shows "13" and 2.5 shows "2".
 */
package com.velrovio.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter implements YAxisValueFormatter {
    //自定义Y轴ValueFormatter
    private DecimalFormat mFormat;
    public MyValueFormatter(){
        mFormat = new DecimalFormat("#0");
    }
    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return ""+mFormat.format(value);
    }
}
