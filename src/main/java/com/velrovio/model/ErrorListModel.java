/*
 * One line of ware, ordered quantity, warehouse, stock and spec, as strings.
 */
package com.velrovio.model;

public class ErrorListModel {
	public String ware_name;// 名称
	public String store_nums;// 订货数量;
	public String warehouse_name;
	public String balance_count;// 库存数量;
	public String spec_name;// 规格
}
