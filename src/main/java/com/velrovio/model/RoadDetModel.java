/*
 * Holds a visit route: its detail and the customers to visit. The outer class, Detail and
 * VisitListModel are all Serializable, so the whole object can be handed to another screen in one
 * piece.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访线路详情
 */
public class RoadDetModel implements Serializable {

    public Detail detail;
    public List<VisitListModel> visit_list;

    public Detail getDetail() {
        return detail;
    }

    public List<VisitListModel> getVisit_list() {
        return visit_list;
    }

    /**
     * 线路信息
     */
    public static class Detail implements Serializable {
        public String name;
        public String employee_id;
        public String nick_name;
        public String remark;

        public String getName() {
            return name;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRemark() {
            return remark;
        }
    }
}
