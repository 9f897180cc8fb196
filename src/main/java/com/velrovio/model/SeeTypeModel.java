/*
 * A visit record with no accessors; add_time is a long, and both lat and lon and latitude and
 * longitude strings sit side by side.
 */
package com.velrovio.model;

/**
 * 查看的拜访记录
 */
public class SeeTypeModel {

    public String id;
    public String nick_name;
    public String customer_name;
    public String visit_name;
    public String content;
    public long add_time;
    public String lat;
    public String lon;
    public String latitude;
    public String longitude;
}
