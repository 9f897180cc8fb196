/*
 * Holds one visit sign record: sign-in and sign-out address, latitude, longitude and time, the
 * customer position, the employee and a picture. Every value, coordinates included, is text, so
 * any distance math needs parsing first.
 */
package com.velrovio.model;

public class SignDetailModel {

    public String in_address;
    public String customer_lat;
    public String out_longitude;
    public String in_latitude;
    public String employee_id;
    public String out_address;
    public String nick_name;
    public String customer_lon;
    public String out_latitude;
    public String pic;
    public String in_longitude;
    public String signin_time;
    public String signout_time;
    public String customer_id;
    public String cus_name;
}
