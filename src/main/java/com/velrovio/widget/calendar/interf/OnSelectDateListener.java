/*
 * Reports taps from a Calendar page; the adapter wraps it so the selection is stored before
 * callers hear of it.
 */
package com.velrovio.widget.calendar.interf;

import com.velrovio.widget.calendar.model.CalendarDate;

/**
 * 日期点击回调：点中本月的日期，或点中上/下月的日期时给出月份偏移（-1 或 1）
 */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
