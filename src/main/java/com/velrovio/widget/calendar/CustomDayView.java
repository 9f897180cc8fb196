/*
 * Works as a stamp: one inflated view is restyled for a date, sized to a cell, painted onto the
 * caller's canvas at that cell's offset, then reused for the next cell. Calendar pages call
 * drawDay once per cell on every draw.
 */
package com.velrovio.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.widget.calendar.model.CalendarDate;

/**
 * 日历中一天的样式，由布局文件给出（R.id.date 显示日，R.id.selected_background 为选中背景）。
 * 日历绘制时逐格刷新内容再画到画布上。
 */
public class CustomDayView extends FrameLayout {
    private TextView dateTv;
    private View selectedBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        // The layout must hold both ids; if either is missing its field is null and drawDay
        // throws.
        dateTv = (TextView) findViewById(R.id.date);
        selectedBackground = findViewById(R.id.selected_background);
    }

    /**
     * 按日期状态刷新后，在画布上 (left, top) 处画出 width*height 大小的一格
     */
    public void drawDay(Canvas canvas, CalendarDate date, boolean thisMonth, boolean selected, boolean today,
                        int left, int top, int width, int height) {
        dateTv.setText(String.valueOf(date.getDay()));
        // INVISIBLE rather than GONE keeps the layout the same for every cell.
        selectedBackground.setVisibility(selected && thisMonth ? View.VISIBLE : View.INVISIBLE);
        // Checks run in order: a selected day of the shown month wins, then any day from another
        // month, then today. So today shown as a leading or trailing cell gets the other-month
        // colour.
        if (selected && thisMonth) {
            dateTv.setTextColor(Color.WHITE);
        } else if (!thisMonth) {
            dateTv.setTextColor(Color.parseColor("#cccccc"));
        } else if (today) {
            dateTv.setTextColor(Color.parseColor("#ff7f00"));
        } else {
            dateTv.setTextColor(Color.parseColor("#333333"));
        }
        // Measured and laid out at the origin at the cell's size; the canvas translation below
        // then places it, so one view can paint cells anywhere.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
        // Save and restore keep the translation from leaking into the next cell's draw.
        canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restore();
    }
}
