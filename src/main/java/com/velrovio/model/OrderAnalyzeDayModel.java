/*
 * Daily order analysis: an overall total and count, plus one row per day with its order count and
 * amount.
 */
package com.velrovio.model;

import java.util.List;

public class OrderAnalyzeDayModel {

	/**
	 * order_list : [{"days":"03-01","order_num":3},{"days":"03-02","order_num":3},{"days":"03-03","order_num":3},{"days":"03-04","order_num":3},{"days":"03-05","order_num":3},{"days":"03-06","order_num":0},{"days":"03-07","order_num":0},{"days":"03-08","order_total":0,"total":0}]
	 */
	public float total;
	public int order_num;
	public List<orderList> list;

	public class orderList{
		public String days;
		/**
		 * order_num is an int per day, while order_amount stays a string.
		 */
		public int order_num;
		public String order_amount;
	}
	//日期，订货金额，订单数
}
