/*
 * Holds visit record filter fields, set once by the constructor. The customer and employee ids are
 * ints here, while the date range stays as strings.
 */
package com.velrovio.event;

/**
 * 拜访记录查询条件
 */
public class VisitRecordQueryEvent {

    private int state;
    private int customerId;
    private int employeeId;
    private String startDate;
    private String overDate;

    /**
     * state, customerId and employeeId are three ints in a row, so a mix-up among them still
     * compiles.
     */
    public VisitRecordQueryEvent(int state, int customerId, int employeeId, String startDate, String overDate) {
        this.state = state;
        this.customerId = customerId;
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
    }

    public int getState() {
        return state;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getOverDate() {
        return overDate;
    }
}
