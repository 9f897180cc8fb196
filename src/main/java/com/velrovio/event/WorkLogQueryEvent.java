/*
 * Holds log filter fields, set once by the constructor: an employee id and a date range as
 * strings, then type and state ints.
 */
package com.velrovio.event;

/**
 * 日志查询条件
 */
public class WorkLogQueryEvent {

    private String employeeId;
    private String startDate;
    private String overDate;
    private int type;
    private int state;

    /**
     * Unlike most query events here, the strings come first and state comes last.
     */
    public WorkLogQueryEvent(String employeeId, String startDate, String overDate, int type, int state) {
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
        this.type = type;
        this.state = state;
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

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
