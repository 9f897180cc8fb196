/*
 * Public-field holder for one visit record list row; visit_type and id are ints, visit_time and
 * add_time longs.
 */
package com.velrovio.model;

public class VisitRecordListModel {
    public String title;
    public String content;
    public String linkman_id;
    public String linkman_name;
    public String nick_name;
    public int visit_type;
    public long visit_time;
    public long add_time;
    public String visit_name;
    public int id;
    public String cus_name;
    public String customer_name;
}
