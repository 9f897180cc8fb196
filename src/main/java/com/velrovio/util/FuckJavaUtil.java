/*
 * Shows a year-month-day picker dialog and reports the chosen date to a callback. The dialog is
 * bounded from 1970-01-01 to 2099-01-01 and opens at defTime. When the dialog reports a date, the
 * callback receives a TimeSelectBean holding the milliseconds and DateUtil's string form of them.
 */
package com.velrovio.util;

import com.velrovio.R;
import com.velrovio.bean.TimeSelectBean;
import com.velrovio.exs.IConsumer;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

public class FuckJavaUtil {

    /**
     * defTime is parsed with the pattern "yyyy-MM-dd", so it must be in that form. callback must
     * be non-null, because it is called without a check.
     */
    public static void showTimeSelectDialog(String defTime,IConsumer<TimeSelectBean> callback) {

        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        F.out("onDateSet_v2=" + DateUtil.getDateTo3String(millseconds));
                        callback.accept(new TimeSelectBean(millseconds,DateUtil.getDateTo3String(millseconds)));
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(DateUtil.getStringToDate("1970-01-01", "yyyy-MM-dd"))
                .setMaxMillseconds(DateUtil.getStringToDate("2099-01-01", "yyyy-MM-dd"))
                .setCurrentMillseconds(DateUtil.getStringToDate(defTime, "yyyy-MM-dd"))
                .setThemeColor(FuckCommonUtils.getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(FuckCommonUtils.getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(FuckCommonUtils.getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        // The dialog is attached, under the tag "all", to the fragment manager of whatever
        // activity FuckCommonUtils reports as topmost at call time.
        mDialogAll.show(FuckCommonUtils.topActivity().getSupportFragmentManager(), "all");
    }
}
