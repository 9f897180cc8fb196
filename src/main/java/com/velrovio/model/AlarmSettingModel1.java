/*
 * Wraps an attendance rule in Detail together with a msg string.
 */
package com.velrovio.model;

public class AlarmSettingModel1 {

    public Detail detail;
    public String msg;

    /**
     * Has the same fields as AlarmSettingModel plus type, but it is a separate type that does not
     * implement Serializable.
     */
    public class Detail {
        public String id;
        public String company_id;
        public String type;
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
        public String lat;
        public String lon;
        public String scope;
        public String time_4;
        public String time_5;
        public String time_6;
        public String position;
    }
}
