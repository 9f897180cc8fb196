package com.velrovio.widget.chart.views;

/**
 * One bar of a histogram: its label and its value.
 */
public class BarEntity {

    public String time;
    public float count;

    public BarEntity(String time, float count) {
        this.time = time;
        this.count = count;
    }
}
