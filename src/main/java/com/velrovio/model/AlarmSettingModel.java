/*
 * Serializable attendance rule in which every field is a string: times for up to three steps with
 * in and out pairs, time_4 to time_6, late and early, and a location with coordinates and scope.
 */
package com.velrovio.model;

import java.io.Serializable;

public class AlarmSettingModel implements Serializable {

    public String id;
    public String company_id;
    public String name;
    public String hours;
    public String step;
    public String time_1;
    public String time_2;
    public String time_3;
    public String time_1_in;
    public String time_1_out;
    public String time_2_in;
    public String time_2_out;
    public String time_3_in;
    public String time_3_out;
    public String late;
    public String early;
    public String status;
    public String remark;
    public String update_time;
    public String address;
    /**
     * The coordinates and scope are strings, so they must be parsed before any numeric use.
     */
    public String lat;
    public String lon;
    public String scope;
    public String time_4;
    public String time_5;
    public String time_6;
    public String position;
}
