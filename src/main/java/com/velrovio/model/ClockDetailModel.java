/*
 * Holds one attendance group, wrapped in a single detail object. All values, including lat, lon,
 * scope and the times, are kept as strings with no parsing or checking, so callers must convert
 * them. The employee list sits inside the detail, and every getter returns its field unchanged,
 * lists included.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 考勤组详情
 */
public class ClockDetailModel {

    public Detail detail;

    public Detail getDetail() {
        return detail;
    }

    /**
     * 考勤组设置
     */
    public static class Detail {
        public String name;
        public String type;
        public String workday;
        public String position;
        /**
         * lat and lon stay as text; this class does no conversion.
         */
        public String lat;
        public String lon;
        public String scope;
        /**
         * Six numbered time fields plus three in and out pairs follow. The class links them in no
         * way, so their pairing is set only by the code that fills and reads them.
         */
        public String time_1;
        public String time_2;
        public String time_3;
        public String time_4;
        public String time_5;
        public String time_6;
        public String time_1_in;
        public String time_1_out;
        public String time_2_in;
        public String time_2_out;
        public String time_3_in;
        public String time_3_out;
        /**
         * Stays null when nothing sets it; the getter returns it unchanged.
         */
        public List<Employee> employee_list;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getWorkday() {
            return workday;
        }

        public String getPosition() {
            return position;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getScope() {
            return scope;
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

        public String getTime_1_in() {
            return time_1_in;
        }

        public String getTime_1_out() {
            return time_1_out;
        }

        public String getTime_2_in() {
            return time_2_in;
        }

        public String getTime_2_out() {
            return time_2_out;
        }

        public String getTime_3_in() {
            return time_3_in;
        }

        public String getTime_3_out() {
            return time_3_out;
        }

        public List<Employee> getEmployee_list() {
            return employee_list;
        }

        /**
         * 考勤组成员
         */
        public static class Employee {
            /**
             * The member id is a string here, while EmployeeListModel keeps its ids as ints.
             */
            public String id;
            public String nick_name;

            public String getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
