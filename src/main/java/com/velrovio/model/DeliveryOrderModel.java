package com.velrovio.model;

/**
 * 待送订单
 */

public class DeliveryOrderModel {
	public String id;
	public String oname; // 经销商库房名
	public String tname;// 客户标识;
	/**
	 * Both id and order_id exist, and order_no and order_number both hold an order number. All of
	 * them are strings.
	 */
	public String order_id;// 订单id;
	public String order_no;// 订单单号;
	public String order_number;// 订单单号
	public String biz_user_id;// 业务员id
	public String bizdt;// 下单日期;
	public String cus_name;// 客户名称;
	public String remark;// 抬头备注;
	public String ref;// 关联单据;
	/**
	 * Amounts are strings, so convert them before summing.
	 */
	public String balance_count;// 总金额;
	public String ware_count;//商品种类数
	public String customer_id;// 客户id;
	public String balance_money;// 订单货款;
	public String warehouse_id;// 经销商仓库id;
	public String storage_user_id;// 仓管/送货员的id
	public String delivery_user_id;// 送货员Id
	public String warehouse_name;// 经销商仓库名;
	public String nick_name;// 下单员名字
	public String input_user_id;// 下单员id;
	public String company_id;
	public String delivery_nick_name;// 送货员名字
}
