/*
 * Carries a begin and an end time string. The fields are public, so unlike the getters' view they
 * can be changed after construction.
 */
package com.velrovio.event;

/**
 * 选中的时间段
 */
public class TimesEvent {

    public String beginTime;
    public String endTime;

    public TimesEvent(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
