/*
 * Holds one spec-level price row for a product, used as the element type of GoodInfoBean's
 * price_list.
 */
package com.velrovio.bean;

public class GoodListInfoBean extends BaseBean{
	public int spec_id;
	public String spec_name;
	public String barcode;//商品编号
	public String shelf_day;
	public String remark;
	public String sell_price;
	public String num;
	public float money;
	public String large_pack_num;// 	大包装id
	public int is_large_pack;// 	是否有大包装
	public String inventory;// 	库存
	public String gift_num;// 	赠送量
	/**
	 * Starts as "0.00" rather than null, so an unfilled row still reads as a zero cost string.
	 */
	public String cost_price = "0.00";// 	成本价
	public String quantity;


	public String out_time; //过期时间
	public String gift_out_time; //赠品过期时间
	public String update_time; // 时间


	public String price;

	public String giftRemark;//String(128)	赠品单位
}
