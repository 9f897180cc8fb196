/*
 * Holds the calendar type enum; month display is its only value.
 */
package com.velrovio.widget.calendar.component;

/**
 * 日历属性
 */
public class CalendarAttr {
    /**
     * 日历按月显示
     */
    public enum CalendayType {
        MONTH
    }
}
