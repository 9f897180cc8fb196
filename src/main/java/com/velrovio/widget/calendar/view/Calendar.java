/*
 * Holds the 42 dates of one month page, filled by showDate from the Sunday on or before the 1st,
 * and onDraw paints each one through the shared CustomDayView. A tap is mapped to a cell and
 * reported through the listener, with an extra month offset when the cell belongs to a
 * neighbouring month.
 */
package com.velrovio.widget.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.velrovio.widget.calendar.CustomDayView;
import com.velrovio.widget.calendar.interf.OnSelectDateListener;
import com.velrovio.widget.calendar.model.CalendarDate;

/**
 * 一个月的日历页：6行7列（周日在前），含上月末与下月初的日期
 */
@SuppressLint("ViewConstructor")
public class Calendar extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final OnSelectDateListener onSelectDateListener;
    private final CustomDayView dayRenderer;
    /**
     * Month this page shows; it is null until the first showDate, and drawing and touch are
     * skipped until then.
     */
    private CalendarDate seedDate;
    private CalendarDate selectedDate;
    private final CalendarDate[] days = new CalendarDate[ROWS * COLUMNS];

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, CustomDayView dayRenderer) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.dayRenderer = dayRenderer;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /**
     * 显示 seed 所在的月份
     */
    public void showDate(CalendarDate seed) {
        seedDate = seed;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seed.getYear(), seed.getMonth() - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday: a month starting on a
        // Wednesday (4) moves back three days, and one starting on a Sunday stays on the 1st.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < days.length; i++) {
            days[i] = new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    public void setSelectedDate(CalendarDate date) {
        selectedDate = date;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seedDate == null) {
            return;
        }
        // Integer division can leave a few unused pixels at the right and bottom edges.
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        // Created on each draw so the highlight follows the real current day.
        CalendarDate today = new CalendarDate();
        for (int i = 0; i < days.length; i++) {
            CalendarDate day = days[i];
            dayRenderer.drawDay(canvas, day, day.sameMonth(seedDate), day.sameDay(selectedDate), day.sameDay(today),
                    (i % COLUMNS) * cellWidth, (i / COLUMNS) * cellHeight, cellWidth, cellHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (seedDate == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // Only the up event picks a cell, but every event returns true so this view keeps
        // receiving the gesture until then.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The touch is scaled to the grid and clamped: with a width of 700, x = 350 gives
            // column 3.
            int col = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth())));
            int row = Math.max(0, Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight())));
            CalendarDate day = days[row * COLUMNS + col];
            onSelectDateListener.onSelectDate(day);
            if (!day.sameMonth(seedDate)) {
                // Only row 0 can hold days of the previous month, so any other-month cell below it
                // belongs to the next month.
                onSelectDateListener.onSelectOtherMonth(row == 0 ? -1 : 1);
            }
        }
        return true;
    }
}
