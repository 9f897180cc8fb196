/*
 * Mutable holder of one picker's settings, read by TimePickerDialog when it builds its view; the
 * defaults cover labels, colours, wheel text size, wrapping and an all-fields type.
 */
package com.velrovio.widget.TimePickerDialog.config;

import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

/**
 * Settings of one picker, filled by TimePickerDialog.Builder.
 */
public class PickerConfig {

    public Type mType = Type.ALL;
    public int mThemeColor = 0xffe60012;
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mWheelTVNormalColor = 0xff999999;
    public int mWheelTVSelectorColor = 0xff404040;
    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels.
     */
    public int mWheelTVSize = 12;
    public boolean cyclic = true;
    public String mYear = "年";
    public String mMonth = "月";
    public String mDay = "日";
    public String mHour = "时";
    public String mMinute = "分";
    /**
     * 0 means no bound; the current time defaults to now.
     */
    public long mMinMillseconds;
    public long mMaxMillseconds;
    /**
     * Taken when the config object is created, so a builder kept for a while starts the picker at
     * its own creation time.
     */
    public long mCurrentMillseconds = System.currentTimeMillis();
    public OnDateSetListener mCallBack;
}
