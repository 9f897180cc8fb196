package com.velrovio.model;

import java.util.List;

/**
 * 订单待送 model
 */

public class DeliveryModelV2 {
	public String total_amount ;// 送货总金额 ;
	public String order_nums; // 送货总订单数;
	/**
	 * Same totals as DeliveryModel, but the list items are OrderModel instead of
	 * DeliveryOrderModel.
	 */
	public List<OrderModel> list;
}
