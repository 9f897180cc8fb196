/*
 * Bundles one attendance query: two integer states, an employee id and a start and end date. The
 * dates are strings whose format is left to the sender. All five are fixed at construction.
 */
package com.velrovio.event;

/**
 * 考勤查询条件
 */
public class AlarmSelectQueryEvent {

    private int state;
    private int clockState;
    private String employeeId;
    private String startDate;
    private String overDate;

    public AlarmSelectQueryEvent(int state, int clockState, String employeeId, String startDate, String overDate) {
        this.state = state;
        this.clockState = clockState;
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
    }

    public int getState() {
        return state;
    }

    /**
     * Spelled getclockState with a lowercase c, and callers must use that exact name.
     */
    public int getclockState() {
        return clockState;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getOverDate() {
        return overDate;
    }
}
