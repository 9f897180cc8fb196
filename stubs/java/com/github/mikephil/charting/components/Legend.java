// Stand-in for MPAndroidChart 2.x (not served by any registry): the legend.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {RIGHT_OF_CHART_INSIDE, BELOW_CHART_LEFT, ABOVE_CHART_LEFT}

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float formSize = 8f;
    private float xEntrySpace = 6f;

    public void setPosition(LegendPosition newValue) {
        position = newValue;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /** Size of the colour square in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /** Space between two entries in dp. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
