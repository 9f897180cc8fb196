// Stand-in for MPAndroidChart 2.x (not served by any registry): a y axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private Float axisMinValue;
    private int labelCount = 6;
    private YAxisValueFormatter valueFormatter;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The fixed minimum, or null when the data decides. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        valueFormatter = f;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this)
                : new java.text.DecimalFormat("#.#").format(value);
    }
}
