/*
 * Order analysis per employee and per office, each row holding a name, an int order count and a
 * float amount.
 */
package com.velrovio.model;

import java.util.List;

public class OrderAnalyzeEmployeeModel {

	public List<EmployeeList> employee_list;
	public List<OfficeList> office_list;
	public float total;
	public int order_num;

	public class EmployeeList{
		public String nick_name;
		public int order_num;
		public float order_amount;
	}
	public class OfficeList{
		public String name;
		public int order_num;
		public float order_amount;
	}
}
