/*
 * One employee's day of attendance with sign counts and a list of check entries.
 */
package com.velrovio.model;

import java.util.List;

public class AlarmModel {

    public int employee_id;
    public String nick_name;
    public String pic;
    public String workday;
    public String sign;
    public String unSign;
    public List<checkList> check_list;

    /**
     * Here photos is a single string, unlike the photo list in AlarmDetModel, and location_offset
     * is a long.
     */
    public class checkList {
        public int id;
        public int times;
        public int step;
        public String check_time;
        public int type;
        public int time_status;
        public int time_offset;
        public String remark;
        public int location_status;
        public String photos;
        public long location_offset;
        public int status;
    }
}
