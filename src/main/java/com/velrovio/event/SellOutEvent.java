/*
 * Holds return order filter fields, set once by the constructor. The ids, dates and number are
 * strings; state and orderState are ints.
 */
package com.velrovio.event;

/**
 * 退货单查询条件
 */
public class SellOutEvent {

    private int state;
    private String customerId;
    private String employeeId;
    private String startDate;
    private String overDate;
    private int orderState;
    private String number;

    /**
     * The order differs from OrderQueryEvent: state comes first, but orderState sits after the
     * dates. The strings customerId through overDate can be swapped without a compile error.
     */
    public SellOutEvent(int state, String customerId, String employeeId, String startDate, String overDate, int orderState, String number) {
        this.state = state;
        this.customerId = customerId;
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
        this.orderState = orderState;
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public String getCustomerId() {
        return customerId;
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

    public int getOrderState() {
        return orderState;
    }

    public String getNumber() {
        return number;
    }
}
