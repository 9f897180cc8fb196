/*
 * Order analysis by customer: an overall total and order count, plus lists per customer, customer
 * type and area, each row holding a name, order count and amount as strings.
 */
package com.velrovio.model;

import java.util.List;

public class OrderAnalyzeCustomerModel {
	// 下单客户排名，客户等级销售，客户地区销售
	public float total;
	public int order_num;
	public List<CustomerList> customer_order_list;
	public List<TypeList> customer_type_list;
	public List<AreaList> customer_area_list;

	public class CustomerList{
		public String customer_name;
		public String order_num;
		public String order_amount;
	}
	public class TypeList{
		public String type_name;
		public String order_num;
		public String order_amount;
	}
	public class AreaList{
		public String area_name;
		public String order_num;
		public String order_amount;
	}
}
