package com.velrovio.model;

import java.util.List;

public class VisitReportModel {
    //	customer_total 客户总数量
    public String customer_total;
    //	attendance_total 已考勤总员工数
    public int attendance_total;
    //	attendance_num  排行榜拜访数量 [{nick_name:员工名, count: 拜访数量}]
    public List<attendanceNum> attendance_num;
    //	attendance_px   排行榜拜访频率 [{nick_name:'员工名',count: 拜访频率}]
    public List<attendancePx> attendance_px;
    //	attendance_num_list 排行榜拜访数量列表  [{nick_name：“员工名”, new_total：“新客户拜访总数”, total: “拜访总数”}]
    public List<attendanceNumList> attendance_num_list;
    //	attendance_px_list  排行榜拜访频率列表 [{nick_name：“员工名”, new_total：“新客户拜访总数”, total: “拜访总数”, px: “拜访频率”}]
    public List<attendancePxList> attendance_px_list;

    /**
     * These are non-static inner classes, so each instance needs an enclosing VisitReportModel.
     * Outside the model, create one with outer.new attendanceNum().
     */
    public class attendanceNum {
        public int count;
        public String nick_name;
    }

    public class attendancePx {
        public String nick_name;
        public float count;
    }

    /**
     * Totals here are strings, while attendancePxList holds the same totals as ints.
     */
    public class attendanceNumList {
        public String new_total;
        public String nick_name;
        public String total;
    }

    public class attendancePxList {
        public int new_total;
        public String nick_name;
        public int total;
        public float px;
    }


}
