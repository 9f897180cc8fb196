/*
 * Public-field holder for one visit record's detail: pictures as an array, add and comment times
 * as longs.
 */
package com.velrovio.model;

public class VisitRecordDetModel {
    public String title;
    public String content;
    public String[] pic;
    public long add_time;
    public String comment;
    public long comment_time;
    public String visit_name;
    public int id;
    public String customer_name;
    public String linkman_name;
    public String comment_nick_name;
}
