/*
 * Attendance for one date, holding a list of per-employee entries, each with its own nested check
 * list.
 */
package com.velrovio.model;

import java.util.List;

public class AlarmNewModel {

    public String date;
    public String work_day;
    public List<dList> detail_list;

    /**
     * Has the same fields as AlarmModel but is a separate type, so values move between the two
     * only by copying.
     */
    public class dList {
        public int employee_id;
        public String nick_name;
        public String pic;
        public String workday;
        public String sign;
        public String unSign;
        public List<checkList> check_list;

        /**
         * Nested two levels deep, so building one needs both an AlarmNewModel and a dList instance
         * around it.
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
}
