/*
 * One attendance group row in a list: id, name, member count, workday and six time strings, all
 * kept as text. It is Serializable, so a row can be put into a Bundle or Intent for another
 * screen. Every field is a String, which serializes without extra work.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 考勤组
 */
public class ClockManagerListModel implements Serializable {

    public String id;
    public String name;
    public String count;
    public String workday;
    public String time_1;
    public String time_2;
    public String time_3;
    public String time_4;
    public String time_5;
    public String time_6;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getWorkday() {
        return workday;
    }

    public String getTime_1() {
        return time_1;
    }

    public String getTime_2() {
        return time_2;
    }

    public String getTime_3() {
        return time_3;
    }

    public String getTime_4() {
        return time_4;
    }

    public String getTime_5() {
        return time_5;
    }

    public String getTime_6() {
        return time_6;
    }
}
