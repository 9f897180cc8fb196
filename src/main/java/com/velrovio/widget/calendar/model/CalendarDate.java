/*
 * Day value with a 1-based month and no setters. modifyMonth returns a new date on the 1st instead
 * of shifting this one, and the comparison helpers check year and month, or all three fields.
 */
package com.velrovio.widget.calendar.model;

import java.io.Serializable;

/**
 * 日历中的一天（月份从1开始）
 */
public class CalendarDate implements Serializable {
    private int year;
    private int month;
    private int day;

    /**
     * 今天
     */
    public CalendarDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        this.year = c.get(java.util.Calendar.YEAR);
        // java.util.Calendar months start at 0, so one is added.
        this.month = c.get(java.util.Calendar.MONTH) + 1;
        this.day = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * 偏移若干个月后的该月1号
     */
    public CalendarDate modifyMonth(int offset) {
        // Months are counted from year zero and then split back: month 12 of year Y plus one gives
        // index Y*12 + 12, which is January of year Y + 1.
        int index = year * 12 + (month - 1) + offset;
        return new CalendarDate(index / 12, index % 12 + 1, 1);
    }

    public boolean sameMonth(CalendarDate other) {
        // A null argument gives false rather than an exception.
        return other != null && year == other.year && month == other.month;
    }

    public boolean sameDay(CalendarDate other) {
        return sameMonth(other) && day == other.day;
    }
}
