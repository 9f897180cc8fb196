/*
 * Shows the TimePickerDialog at three granularities: full date and time, year and month, or year,
 * month and day. Each variant limits selection to the range from the value DateUtil parses for
 * 1970-01-01 up to the current moment. The chosen value is reported through the given
 * OnDateSetListener. The context is cast to FragmentActivity to reach its support FragmentManager,
 * so any other Context throws ClassCastException. Each variant shows under its own fragment tag.
 */
package com.velrovio.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.velrovio.R;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

public class TimeDiaglogUtil {
    // 显示年月日时分
    public static void showAll(Context context,OnDateSetListener listener){
        // Labels are passed as literal strings to the *StringId setters, and cycling is off so the
        // wheels stop at their ends. The initial value is today, obtained by formatting now with
        // DateUtil.getDateTo3String and parsing it back with the yyyy-MM-dd pattern. Wheel text
        // colors and size are set only in this variant.
        new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(DateUtil.getStringToDate("1970-01-01", "yyyy-MM-dd"))
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(DateUtil.getStringToDate(DateUtil.getDateTo3String(System.currentTimeMillis()), "yyyy-MM-dd"))
                .setThemeColor(context.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build()
                .show(((FragmentActivity)context).getSupportFragmentManager(), "all");
    }
    //显示年月
    public static void showMonth(Context context,OnDateSetListener listener){
        // Only type, bounds, theme color, callback and title are set; every other option keeps the
        // builder's default.
        new TimePickerDialog.Builder().setType(Type.YEAR_MONTH)
                .setMinMillseconds(DateUtil.getStringToDate("1970-01-01", "yyyy-MM-dd"))
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(context.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(listener)
                .setTitleStringId("选择时间")
                .build()
                .show(((FragmentActivity)context).getSupportFragmentManager(), "year_month");
    }
    //显示年月日
    public static void showMonthDay(Context context,OnDateSetListener listener){
        // Uses the same settings as showMonth but adds the day wheel and its own tag.
        new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(listener)
                .setTitleStringId("选择时间")
                .setMinMillseconds(DateUtil.getStringToDate("1970-01-01", "yyyy-MM-dd"))
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(context.getResources().getColor(R.color.timepicker_dialog_bg))
                .build()
                .show(((FragmentActivity)context).getSupportFragmentManager(), "year_month_day");
    }
}
