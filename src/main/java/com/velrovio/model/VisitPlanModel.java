/*
 * Holds one visit plan row: the employee name, the visited and unvisited counts, the plan id and
 * the plan date. All of these are text behind plain getters and setters.
 */
package com.velrovio.model;

public class VisitPlanModel {

    private String nick_name;
    private String y_visit_count;
    private String n_visit_count;
    private String plan_id;
    private String visit_plan_date;
    /**
     * isEmpty is the only public field and has no accessor. It starts false, and nothing in this
     * class changes it.
     */
    public boolean isEmpty = false;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getY_visit_count() {
        return y_visit_count;
    }

    public void setY_visit_count(String y_visit_count) {
        this.y_visit_count = y_visit_count;
    }

    public String getN_visit_count() {
        return n_visit_count;
    }

    public void setN_visit_count(String n_visit_count) {
        this.n_visit_count = n_visit_count;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getVisit_plan_date() {
        return visit_plan_date;
    }

    public void setVisit_plan_date(String visit_plan_date) {
        this.visit_plan_date = visit_plan_date;
    }
}
