/*
 * One person's attendance counts for a month, with one int for each category.
 */
package com.velrovio.model;

public class AlarmAnalyzeMonthModel {
    public String nick_name;
    public int y_clock;
    public int n_clock;
    public int late;
    public int leave_early;
    public int take;
}
