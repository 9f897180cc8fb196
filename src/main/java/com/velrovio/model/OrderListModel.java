/*
 * Groups a list of OrderModel rows with the order count and the total amount, both kept as text.
 */
package com.velrovio.model;

import java.util.List;

public class OrderListModel {
    public String order_nums;
    public String total_amount;
    public List<OrderModel> list;
}
