/*
 * Holds one planned visit for a customer: plan ids, type, address and date strings, plus its sign
 * records.
 */
package com.velrovio.model;

import java.util.List;

public class PlanVisitModel {
    public String plan_name;
    public String cus_name;
    public int customer_id;
    public int plan_id;
    public int type;
    public String address;
    public String visit_date;
    public String begin_date;
    public String end_date;

    public List<Sign> sign;

    /**
     * Sign is a non-static inner class, so building one needs an enclosing PlanVisitModel
     * instance.
     */
    public class Sign {
        public int status;
        public int sign_id;

    }
}
