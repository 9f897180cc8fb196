/*
 * Holds one stock count row: id, update time, customer, employee, money and item count.
 */
package com.velrovio.model;

public class StockCountModel {
    public String id;
    public String update_time;
    public String cus_name;
    public String nick_name;
    public String money;
    public int ware_count;
}
