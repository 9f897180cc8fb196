/*
 * Ad record with int ids, begin and end times kept as strings, a url and a path.
 */
package com.velrovio.model;

public class AdModel {
    public int id;
    public int company_id;
    public int ware_id;
    public String name;
    public String begin_time;
    public String end_time;
    public String url;
    public String remark;
    public String path;
}
