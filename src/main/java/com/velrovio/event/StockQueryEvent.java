/*
 * Holds stock filter fields, set once by the constructor: a time range as strings, int employee
 * and customer ids, and a toggle int.
 */
package com.velrovio.event;

/**
 * 库存查询条件
 */
public class StockQueryEvent {

    private String beginTime;
    private String endTime;
    private int employeeId;
    private int customerId;
    private int toggle;

    /**
     * employeeId precedes customerId here; both are ints, so swapping them still compiles.
     */
    public StockQueryEvent(String beginTime, String endTime, int employeeId, int customerId, int toggle) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.employeeId = employeeId;
        this.customerId = customerId;
        this.toggle = toggle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getToggle() {
        return toggle;
    }
}
