/*
 * One page of receipts with count, money and the current and last totals as strings; only the list
 * has a getter.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 收付款列表页及合计
 */
public class ReceiptModel2 {

    public String total_count;
    public String total_money;
    public String current_total_amount;
    public String last_total_amount;
    public List<ReceiptModel> list;

    public List<ReceiptModel> getList() {
        return list;
    }
}
