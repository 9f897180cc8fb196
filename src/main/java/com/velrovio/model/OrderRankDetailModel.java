/*
 * Holds one order entry in a ranking detail, with every field, including time, money and counts,
 * kept as text.
 */
package com.velrovio.model;

public class OrderRankDetailModel {
    public String order_time;
    public String order_number;
    public String money;
    public String pic;
    public String name;
    public String employee_id;
    public String ware_nums;
    public String nick_name;
}
