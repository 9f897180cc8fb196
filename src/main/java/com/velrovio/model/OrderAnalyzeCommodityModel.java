/*
 * Order analysis by ware: the order and sales lists share the WareList shape, plus amounts per
 * type and overall totals.
 */
package com.velrovio.model;

import java.util.List;

public class OrderAnalyzeCommodityModel {
	//商品名称与订货数量
	//商品销售额
	//商品类型销售
	public List<WareList> ware_list;
	public List<WareList> ware_sales_list;
	public List<WareTypeList> ware_type_list;
	/**
	 * total is a float, while row amounts are strings.
	 */
	public float total;
	public int ware_count;
	public String ware_num;

	public class WareList{
		public String ware_name;
		public String order_amount;
		public String stocks;
	}
	public class WareTypeList{
		public String type_name;
		public String order_amount;
	}
}
