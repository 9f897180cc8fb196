/*
 * Bundles the attendance filter values: they are set once by the constructor and read back
 * unchanged through getters. The dates stay as caller-formatted strings, and nothing here checks
 * their order or format.
 */
package com.velrovio.event;

/**
 * 我的考勤查询条件
 */
public class MyAlarmSelectQueryEvent {

    private int state;
    private int clockState;
    private String startDate;
    private String overDate;

    public MyAlarmSelectQueryEvent(int state, int clockState, String startDate, String overDate) {
        this.state = state;
        this.clockState = clockState;
        this.startDate = startDate;
        this.overDate = overDate;
    }

    public int getState() {
        return state;
    }

    /**
     * Callers read clockState through getclockState, spelled with a lower-case c.
     */
    public int getclockState() {
        return clockState;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getOverDate() {
        return overDate;
    }
}
