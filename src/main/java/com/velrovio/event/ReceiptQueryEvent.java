/*
 * Holds receipt and payment filter fields, all set once in the constructor. Number, state and both
 * dates are strings, while the three ids and isoff are ints.
 */
package com.velrovio.event;

/**
 * 收付款筛选条件，isoff为0时重新查询
 */
public class ReceiptQueryEvent {

    private int customerid;
    private int employeeId;
    private String number;
    private int accountid;
    private String state;
    private String startDate;
    private String overDate;
    /**
     * A plain int with no range check here; only the class note gives 0 its meaning.
     */
    private int isoff;

    /**
     * Takes eight positional arguments. customerid, employeeId and accountid share the int type,
     * so a swap among them still compiles.
     */
    public ReceiptQueryEvent(int customerid, int employeeId, String number, int accountid, String state, String startDate, String overDate, int isoff) {
        this.customerid = customerid;
        this.employeeId = employeeId;
        this.number = number;
        this.accountid = accountid;
        this.state = state;
        this.startDate = startDate;
        this.overDate = overDate;
        this.isoff = isoff;
    }

    public int getCustomerid() {
        return customerid;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getNumber() {
        return number;
    }

    public int getAccountid() {
        return accountid;
    }

    public String getState() {
        return state;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public int getIsoff() {
        return isoff;
    }
}
