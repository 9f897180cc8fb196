/*
 * Attendance analysis that holds one string array for each check category.
 */
package com.velrovio.model;

public class AlarmAnalyezeModel {
    public String[] y_clock;
    public String[] n_clock;//未打卡
    public String[] late;//迟到
    public String[] leave_early;//早退
    public String[] take;
}
