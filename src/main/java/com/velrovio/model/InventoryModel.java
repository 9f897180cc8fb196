package com.velrovio.model;

/**
 * 库存model
 * */
public class InventoryModel {
	public int id;
	public String name; // 名称
	public String update_time;//修改时间
	public int spec_id;//规格id
	/**
	 * quantity is 0 until assigned, so an unset value looks the same as zero stock.
	 */
	public int quantity;//库存
	public int type_id;//类型id
	public int ware_id;//商品id
	public String spec_name;//规格
}
