/*
 * Holds one customer's visit photo list together with the photo counts for this month and last
 * month, with both counts kept as strings.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 客户的拜访拍照列表及上月、本月次数
 */
public class VisitPhotoCustomerAllModel {

    public String current_total_num;
    public String last_total_num;
    public List<VisitPhotoByCustomerModel> list;

    public String getCurrent_total_num() {
        return current_total_num;
    }

    public String getLast_total_num() {
        return last_total_num;
    }

    public List<VisitPhotoByCustomerModel> getList() {
        return list;
    }
}
