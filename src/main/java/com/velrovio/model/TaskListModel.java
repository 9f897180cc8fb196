/*
 * Holds one task row for a list. add_time and deadline are longs while complete_time is text, so
 * comparing them needs a conversion.
 */
package com.velrovio.model;

public class TaskListModel {

    public int id;
    public String title;
    public int level;
    public int num;
    public long add_time;
    public int status;
    public String content;
    public int employee_id;
    public String employee_name;
    public String employee_pic;
    public int processed_num;
    public String process_employee_name;
    public String result_name;
    public String complete_time;
    public long deadline;
}
