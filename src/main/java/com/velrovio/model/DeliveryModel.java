/*
 * Delivery summary: totals kept as strings plus the pending delivery orders.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 订单待送 model
 */

public class DeliveryModel {
	public String total_amount ;// 送货总金额 ;
	public String order_nums; // 送货总订单数;
	public List<DeliveryOrderModel> list;
}
