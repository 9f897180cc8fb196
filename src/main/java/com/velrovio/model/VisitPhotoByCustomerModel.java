/*
 * Holds one visit photo row for a customer, and every field is text except date_time, which is a
 * long.
 */
package com.velrovio.model;

public class VisitPhotoByCustomerModel {

    public String signout_time;
    public String source;
    public String signin_time;
    public String sign_id;
    public String nick_name;
    public String id;
    public String employee_pic;
    public long date_time;
}
