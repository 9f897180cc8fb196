/*
 * Holds task filter fields, set once by the constructor; every field except state is a string,
 * including title and nibsId.
 */
package com.velrovio.event;

/**
 * 任务查询条件
 */
public class WorkTaskQueryEvent {

    private int state;
    private String title;
    private String nibsId;
    private String employeeId;
    private String startDate;
    private String overDate;

    /**
     * Five string arguments follow state in a row, so any two of them can be swapped without a
     * compile error.
     */
    public WorkTaskQueryEvent(int state, String title, String nibsId, String employeeId, String startDate, String overDate) {
        this.state = state;
        this.title = title;
        this.nibsId = nibsId;
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getNibsId() {
        return nibsId;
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
