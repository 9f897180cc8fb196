/*
 * Holds one customer's orders together with the current and last totals. The totals arrive as
 * strings and are not derived from the list here.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 客户的订单列表及上月、本月合计
 */
public class CustmoerBusinessModel {

    public String current_total_amount;
    public String last_total_amount;
    public List<OrderByCustomerModel> list;

    public String getCurrent_total_amount() {
        return current_total_amount;
    }

    public String getLast_total_amount() {
        return last_total_amount;
    }

    public List<OrderByCustomerModel> getList() {
        return list;
    }
}
