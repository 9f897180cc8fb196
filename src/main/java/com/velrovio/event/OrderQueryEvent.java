/*
 * Packs the eleven order filter fields into one object so they travel together. The constructor is
 * the only place values are set, and the getters return them unchanged. The id types are mixed:
 * customer, employee and both warehouse ids are strings, while clearing form, office and sell type
 * are ints, so each must be passed in its own type.
 */
package com.velrovio.event;

/**
 * 订单查询条件
 */
public class OrderQueryEvent {

    private int state;
    private int orderState;
    private String customerId;
    private String employeeId;
    private String startDate;
    private String overDate;
    private int clearingformId;
    private int office_id;
    private String outHouseId;
    private String outHouseIdExit;
    private int sellType;

    /**
     * Argument order matters because neighbours share a type: swapping customerId and employeeId,
     * or startDate and overDate, still compiles.
     */
    public OrderQueryEvent(int state, int orderState, String customerId, String employeeId, String startDate, String overDate, int clearingformId, int office_id, String outHouseId, String outHouseIdExit, int sellType) {
        this.state = state;
        this.orderState = orderState;
        this.customerId = customerId;
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.overDate = overDate;
        this.clearingformId = clearingformId;
        this.office_id = office_id;
        this.outHouseId = outHouseId;
        this.outHouseIdExit = outHouseIdExit;
        this.sellType = sellType;
    }

    public int getState() {
        return state;
    }

    public int getOrderState() {
        return orderState;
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

    public int getClearingformId() {
        return clearingformId;
    }

    public int getOffice_id() {
        return office_id;
    }

    public String getOutHouseId() {
        return outHouseId;
    }

    public String getOutHouseIdExit() {
        return outHouseIdExit;
    }

    public int getSellType() {
        return sellType;
    }
}
