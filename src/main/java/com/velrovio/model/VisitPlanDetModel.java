/*
 * Holds one visit plan detail: a ret code and msg, a DetailBean header, and two lists,
 * y_visit_list of VisitPlanRecord and n_visit_list of VisitListModel. Every field is private and
 * reached through plain getters and setters that store and return the given value without checks.
 * Nothing has a default, so both lists stay null until their setters run.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

public class VisitPlanDetModel implements Serializable {

    private int ret;
    private String msg;
    private DetailBean detail;
    /**
     * The two lists use different element types, so code that shows both must handle each shape
     * separately.
     */
    private List<VisitPlanRecord> y_visit_list;
    private List<VisitListModel> n_visit_list;

    /**
     * ret is a primitive, so it reads 0 when it has never been set, while msg reads null.
     */
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<VisitPlanRecord> getY_visit_list() {
        return y_visit_list;
    }

    public void setY_visit_list(List<VisitPlanRecord> y_visit_list) {
        this.y_visit_list = y_visit_list;
    }

    public List<VisitListModel> getN_visit_list() {
        return n_visit_list;
    }

    public void setN_visit_list(List<VisitListModel> n_visit_list) {
        this.n_visit_list = n_visit_list;
    }

    /**
     * DetailBean is a static nested class. Unlike the inner classes in other models, it can be
     * built without an outer instance, and serializing it writes no enclosing object.
     */
    public static class DetailBean implements Serializable {
        private String nick_name;
        private String id;
        private String employee_id;
        /**
         * Both visit_plan_date and date are text, and nothing here relates one to the other.
         */
        private String visit_plan_date;
        private String date;
        /**
         * The visit counts are ints here, while VisitPlanModel keeps the same counts as text.
         */
        private int y_visit_count;
        private int n_visit_count;
        /**
         * The customers on each side are single strings rather than lists.
         */
        private String y_visit_customer;
        private String n_visit_customer;
        /**
         * warn is plain text that this class neither checks nor derives.
         */
        private String warn;
        private String visit_plan_content;//拜访计划内容
        private String input_user_id; //站外站内老板

        /**
         * Like the outer class, every accessor below only stores or returns its field, with no
         * checks or conversion.
         */
        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public void setEmployee_id(String employee_id) {
            this.employee_id = employee_id;
        }

        public String getVisit_plan_date() {
            return visit_plan_date;
        }

        public void setVisit_plan_date(String visit_plan_date) {
            this.visit_plan_date = visit_plan_date;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getY_visit_count() {
            return y_visit_count;
        }

        public void setY_visit_count(int y_visit_count) {
            this.y_visit_count = y_visit_count;
        }

        public int getN_visit_count() {
            return n_visit_count;
        }

        public void setN_visit_count(int n_visit_count) {
            this.n_visit_count = n_visit_count;
        }

        public String getY_visit_customer() {
            return y_visit_customer;
        }

        public void setY_visit_customer(String y_visit_customer) {
            this.y_visit_customer = y_visit_customer;
        }

        public String getN_visit_customer() {
            return n_visit_customer;
        }

        public void setN_visit_customer(String n_visit_customer) {
            this.n_visit_customer = n_visit_customer;
        }

        public String getWarn() {
            return warn;
        }

        public void setWarn(String warn) {
            this.warn = warn;
        }

        public String getVisit_plan_content() {
            return visit_plan_content;
        }

        public void setVisit_plan_content(String visit_plan_content) {
            this.visit_plan_content = visit_plan_content;
        }

        public String getInput_user_id() {
            return input_user_id;
        }

        public void setInput_user_id(String input_user_id) {
            this.input_user_id = input_user_id;
        }
    }

}
