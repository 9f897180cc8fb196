/*
 * Holds approval filter fields, set once by the constructor. employeeId and both dates are
 * strings; the three codes are ints.
 */
package com.velrovio.event;

/**
 * 审批查询条件
 */
public class WorkExamQueryEvent {

    private int type;
    private String employeeId;
    private String startDate;
    private String overDate;
    private int examState;
    private int state;

    /**
     * type comes first, but examState and state trail the dates. The three int codes share a type
     * and can be swapped without a compile error.
     */
    public WorkExamQueryEvent(int type, String employeeId, String startDate, String overDate, int examState, int state) {
        this.type = type;
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
        this.examState = examState;
        this.state = state;
    }

    public int getType() {
        return type;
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

    public int getExamState() {
        return examState;
    }

    public int getState() {
        return state;
    }
}
