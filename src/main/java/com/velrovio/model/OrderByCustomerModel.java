/*
 * One order row for a customer: time, amount, number, status, ware count, and a name and picture.
 */
package com.velrovio.model;

public class OrderByCustomerModel {
	public int id;
	public long date_time;
	public String amount;
	public String order_id;
	public String nick_name;// 送货人
	public String source;// 送货中.......待发货.....
	public String order_number;//订单1207
	public int status;
	public int ware_count;
	public String employee_pic;
}
