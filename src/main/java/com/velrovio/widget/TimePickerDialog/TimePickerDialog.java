/*
 * Builds its whole layout in code: a coloured toolbar with cancel, title and confirm, then a row
 * of NumberPicker wheels chosen by the Type, each followed by a unit label. The start time is
 * clamped into the configured bounds and copied into one Calendar that seeds every wheel. On
 * confirm that Calendar is cloned, overwritten with the wheel values and clamped again before the
 * listener receives it. Settings come from a PickerConfig that the Builder fills and hands over in
 * build.
 */
package com.velrovio.widget.TimePickerDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.velrovio.widget.TimePickerDialog.config.PickerConfig;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Bottom dialog with one wheel per field of its Type (year, month, day, hour, minute). The confirm
 * button hands the picked time, kept within the min and max, to the OnDateSetListener.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Replaced by the Builder's config in build; a dialog created any other way uses the defaults.
     */
    private PickerConfig mPickerConfig = new PickerConfig();
    /**
     * Start time after clamping; it also supplies every field that has no wheel.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Each stays null when the Type gives its field no wheel, so later code checks before use.
     */
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the picker has lost its settings and its caller's listener: close it.
        if (savedInstanceState != null) {
            // Turning off dialog mode first keeps the fragment from creating a dialog for the
            // restored instance before it is removed.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(initView());
        Window window = dialog.getWindow();
        // Pins the window to the bottom of the screen at full width, only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View initView() {
        PickerConfig c = mPickerConfig;
        // Clamped before any field is read, so a requested start before the minimum opens the
        // wheels on the minimum.
        mCalendar.setTimeInMillis(clamp(c.mCurrentMillseconds));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(getActivity());
        toolbar.setBackgroundColor(c.mThemeColor);
        TextView cancel = toolbarText(c.mCancelString, 0);
        TextView title = toolbarText(c.mTitleString, 1);
        TextView sure = toolbarText(c.mSureString, 0);
        toolbar.addView(cancel);
        toolbar.addView(title);
        toolbar.addView(sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        Type type = c.mType;
        // Every type except hours-and-minutes gets date wheels, and only the three listed types
        // add hour and minute wheels. For example, YEAR_MONTH gets a year and a month wheel, while
        // MONTH_DAY_HOUR_MIN gets every wheel except the year.
        boolean date = type != Type.HOURS_MINS;
        boolean time = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        if (date && type != Type.MONTH_DAY_HOUR_MIN) {
            // The year range is the years of the bounds, falling back to 1970 and 2100 when a
            // bound is 0.
            mYear = addWheel(wheels, yearOf(c.mMinMillseconds, 1970), yearOf(c.mMaxMillseconds, 2100), mCalendar.get(Calendar.YEAR), c.mYear);
        }
        if (date && type != Type.YEAR) {
            // Calendar months start at 0, so one is added here and subtracted again wherever the
            // wheel is read.
            mMonth = addWheel(wheels, 1, 12, mCalendar.get(Calendar.MONTH) + 1, c.mMonth);
        }
        if (date && type != Type.YEAR && type != Type.YEAR_MONTH) {
            // The day range starts at the start month's length. updateDays resets it whenever the
            // month or year wheel changes, e.g. from 29 to 28 when the year moves off a leap year
            // in February.
            mDay = addWheel(wheels, 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), c.mDay);
            NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDays();
                }
            };
            // The month wheel always exists here, since every type that gets a day wheel also
            // passes the month condition.
            mMonth.setOnValueChangedListener(monthChanged);
            if (mYear != null) mYear.setOnValueChangedListener(monthChanged);
        }
        if (time) {
            mHour = addWheel(wheels, 0, 23, mCalendar.get(Calendar.HOUR_OF_DAY), c.mHour);
            mMinute = addWheel(wheels, 0, 59, mCalendar.get(Calendar.MINUTE), c.mMinute);
        }
        root.addView(wheels);
        return root;
    }

    private TextView toolbarText(String text, float weight) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(30, 24, 30, 24);
        // Weight 0 gives a wrap-content button, while weight 1 gives zero width plus weight, so
        // the title fills the space between the buttons.
        tv.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Wheels wrap from the last value to the first only when cyclic is set.
        picker.setWrapSelectorWheel(mPickerConfig.cyclic);
        // Keeps the wheel's inner text field from taking focus, so values change only by scrolling
        // and no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from API level 29, so older devices keep the
        // platform wheel colour; the normal colour is applied to the unit label only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(mPickerConfig.mWheelTVSelectorColor);
        }
        TextView label = new TextView(getActivity());
        label.setText(unit);
        label.setTextColor(mPickerConfig.mWheelTVNormalColor);
        label.setTextSize(mPickerConfig.mWheelTVSize);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(label);
        return picker;
    }

    private void updateDays() {
        // Cleared so no leftover fields affect the result, and set to the 1st so the month cannot
        // roll over. Without a year wheel the start year is used, so February gets 28 or 29 days
        // according to that year.
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear != null ? mYear.getValue() : mCalendar.get(Calendar.YEAR), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static int yearOf(long millis, int fallback) {
        // 0 means no bound, so the caller's fallback year is returned.
        if (millis == 0) return fallback;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    private long clamp(long millis) {
        // A bound of 0 is skipped; with min 1000 and max 5000, 800 becomes 1000, 6000 becomes 5000
        // and 3000 is kept.
        if (mPickerConfig.mMinMillseconds != 0 && millis < mPickerConfig.mMinMillseconds) {
            return mPickerConfig.mMinMillseconds;
        }
        if (mPickerConfig.mMaxMillseconds != 0 && millis > mPickerConfig.mMaxMillseconds) {
            return mPickerConfig.mMaxMillseconds;
        }
        return millis;
    }

    /**
     * Fields without a wheel keep the starting time's values, except that seconds are cleared.
     */
    private void sureClicked() {
        Calendar picked = (Calendar) mCalendar.clone();
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        // The day is set to 1 before year and month change. This stops a start on the 31st from
        // overflowing into the next month when a 30-day month is picked, and makes the actual
        // maximum below belong to the picked month.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        if (mYear != null) picked.set(Calendar.YEAR, mYear.getValue());
        if (mMonth != null) picked.set(Calendar.MONTH, mMonth.getValue() - 1);
        int day = mDay != null ? mDay.getValue() : mCalendar.get(Calendar.DAY_OF_MONTH);
        // Caps the day at the picked month's length: without a day wheel, a start on the 31st plus
        // a picked 30-day month gives the 30th.
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mHour != null) picked.set(Calendar.HOUR_OF_DAY, mHour.getValue());
        if (mMinute != null) picked.set(Calendar.MINUTE, mMinute.getValue());
        if (mPickerConfig.mCallBack != null) {
            // Clamped again because the wheels span whole years, months and days and can land
            // outside the bounds.
            mPickerConfig.mCallBack.onDateSet(this, clamp(picked.getTimeInMillis()));
        }
        dismiss();
    }

    /**
     * Fluent setters write straight into one PickerConfig owned by the builder.
     */
    public static class Builder {
        private final PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mPickerConfig.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mPickerConfig.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setYearText(String year) {
            mPickerConfig.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mPickerConfig.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mPickerConfig.mDay = day;
            return this;
        }

        public Builder setHourText(String hour) {
            mPickerConfig.mHour = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            mPickerConfig.mMinute = minute;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The dialog gets the builder's own config object, not a copy, so later setter calls
            // on the builder, or a second build, share and change the same settings.
            dialog.mPickerConfig = mPickerConfig;
            return dialog;
        }
    }
}
