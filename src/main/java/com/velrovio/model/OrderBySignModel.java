package com.velrovio.model;

public class OrderBySignModel {
//	收货id
//	"stock_id":{string},
	public String stock_id;
//	订单编号
//	"order_number":{string},
	public String order_number;
//	订货金额
//	"amount":{string},
	public String amount;
//	订单id
//	"order_id" => {string},
	public String order_id;

	//[{"account_name":"销售一部","sr_id":"2","ware_count":10,"receive_id":"21","stock_time":1467625900,"date_created":10136,"order_time":1467284159,"order_id":"28","order_number":"KXB201607000004","amount":"0.00","stock_id":"170","ref":" ","status":"1"}]

	public long order_time;// 下单时间
	public int ware_count;// 商品种类数
	public String ref;// 关联单据（小票）
	public String date_time;
	/**
	 * The sample value 1467625900 has ten digits, so it is seconds. Multiply by 1000 for
	 * java.util.Date.
	 */
	public  long   stock_time;// 收货时间
	public  long   date_created;// 收货凭据号
	/**
	 * status is a String, so compare it with "1", not 1.
	 */
	public  String status;// 客户下单状态状态 = 0,初始 = 1,已发货 = 2,全部收货 = 3,拒绝收货
	public  String receive_id;
	public  String sr_id;// 序列号id
	public  String account_name;
	public  String source;
}
