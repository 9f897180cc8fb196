/*
 * Public-field holder for a visit summary's detail, with pictures as a list of strings and comment
 * data. Position comes in two String pairs, latitude/longitude and lat/lon, both kept as text.
 */
package com.velrovio.model;

import java.util.List;

public class VisitSummaryDetModel {
    public String content;
    public List<String> pic;
    public long add_time;
    public String nick_name;
    public String visit_name;
    public String address;
    public int id;
    public String latitude;
    public String longitude;
    public String lat;
    public String lon;
    public String type_id;
    public String customer_name;
    public String grade;
    public String comment_content;
    public long comment_time;
    public String comment_employee_name;
}
