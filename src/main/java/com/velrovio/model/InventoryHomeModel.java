/*
 * Inventory overview: ware and warehouse totals, paging numbers, and per-ware rows that list stock
 * per warehouse.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 库存model
 * */
public class InventoryHomeModel {
	// s商品总数,库房总数量,库存列表
	public List<IList> list;
	public int ware_count;// s商品总数
	public int ware_page_count;
	public int ware_page_totalRows;
	public int warehouse_count;// 库房总数量

	/**
	 * Each row holds a ware name, its total, and one Detail per warehouse and lot.
	 */
	public class IList {
		public List<Detail> detail;
		public String total;
		public String ware_name;

		public class Detail {
			public String warehouse_id;// 库房ID;
			public String inventory_count;// ;总库存
			public String warehouse_name;// 库房名;
			public String lot;
			public String ware_id;
		}
	}
}
