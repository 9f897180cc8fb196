/*
 * Popup with a button bar above five NumberPicker wheels, all built in code. The constructor reads
 * the start values from fixed positions in dateStr and links year and month changes to updateDays,
 * so the day wheel never goes past the month's length. currentTime formats whatever the wheels
 * show when it is called, so the owner reads it from its onSure handler.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with wheels for year, month, day, hour and minute, started from a yyyyMMddHHmmss
 * string. Its buttons only report to the OnWheelClickListener; the owner reads currentTime().
 */
public class DatePickerPopWindow extends PopupWindow {

    /**
     * Set once in the constructor and read by updateDays and currentTime.
     */
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private OnWheelClickListener mListener;

    public DatePickerPopWindow(Context context, String dateStr) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        // Empty title with weight 1 fills the middle of the bar and pushes the sure button to the
        // right edge.
        TextView title = button(context, "");
        TextView sure = button(context, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // Only the first 12 characters are read, so seconds are ignored; a shorter or non-digit
        // string makes part throw.
        mYear = wheel(context, wheels, 1970, 2100, part(dateStr, 0, 4));
        mMonth = wheel(context, wheels, 1, 12, part(dateStr, 4, 6));
        // Day starts with 31 as its top; updateDays below lowers it for the starting month.
        mDay = wheel(context, wheels, 1, 31, part(dateStr, 6, 8));
        mHour = wheel(context, wheels, 0, 23, part(dateStr, 8, 10));
        mMinute = wheel(context, wheels, 0, 59, part(dateStr, 10, 12));
        root.addView(wheels);
        // Only year and month can change a month's length, so hour and minute get no listener; the
        // year matters for February in leap years.
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(monthChanged);
        mMonth.setOnValueChangedListener(monthChanged);
        // Needed before any change event, or a start in a 30-day month would still offer day 31.
        updateDays();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCancle();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSure();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes focus, and with it the back key, while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static int part(String dateStr, int start, int end) {
        // End index is exclusive: 0 to 4 is the year, 4 to 6 the month, and so on.
        return Integer.parseInt(dateStr.substring(start, end));
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setPadding(30, 24, 30, 24);
        return tv;
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Keeps the wheels' inner text fields from taking focus, so tapping a number does not open
        // the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        return picker;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time, so only the year, the month and day 1 are set.
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // Month 4 gives 30 and February gives 28 or 29 by year; a maximum below the current day
        // moves the day down to it, so 31 becomes 30.
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picked time as yyyy-MM-dd HH:mm.
     */
    public String currentTime() {
        // Locale.CHINA keeps ASCII digits whatever the device locale, and %02d pads single digits,
        // so month 3 prints as 03.
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", mYear.getValue(), mMonth.getValue(),
                mDay.getValue(), mHour.getValue(), mMinute.getValue());
    }

    public void setOnWheelClickListener(OnWheelClickListener listener) {
        mListener = listener;
    }

    public interface OnWheelClickListener {
        void onSure();

        void onCancle();
    }
}
