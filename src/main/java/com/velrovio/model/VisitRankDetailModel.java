/*
 * Public-field holder for one ranked visit entry, with signin_time as a long.
 */
package com.velrovio.model;

public class VisitRankDetailModel {
    public long signin_time;
    public String customer_id;
    public String employee_id;
    public String address;
    public String cus_name;
    public String nick_name;
    public String pic;
}
