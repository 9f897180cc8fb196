/*
 * One person's attendance on one date, with a list of check records.
 */
package com.velrovio.model;

import java.util.List;

public class AlarmDetModel {
    public String nick_name;
    public String pic;
    public String date;
    public List<C_list> list;


    /**
     * Each check record has a step, check time, time and location status with their offsets, photo
     * urls, coordinates kept as strings, a type and a remark.
     */
    public class C_list {
        public int step;
        public String check_time;
        public int time_status;
        public int time_offset;
        public String check_address;
        public int location_status;
        public int location_offset;
        public List<String> photos;
        public String lat;
        public String lon;
        public int type;
        public String remark;
    }
}
