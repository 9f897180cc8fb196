/*
 * Holds one stock record row for a customer: employee, amount, status, source, item count and time
 * as a long.
 */
package com.velrovio.model;

public class StockByCustomerModel {
    public String employee_pic;
    public String stock_id;
    public String amount;
    public String nick_name;
    public String status;
    public int ware_count;
    public String source;
    public long date_time;
}
