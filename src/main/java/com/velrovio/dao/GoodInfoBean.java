package com.velrovio.dao;

/**
 * Public-field holder for one ware line. Counts and prices are mixed: bignum is an int, while
 * bigprice, smailnum, smailprice, ic_count and usable_count are strings. Those strings must be
 * parsed before any arithmetic, and parsing fails on empty or non-numeric text.
 */
public class GoodInfoBean{
	public int id;
	public String remark;
	/**
	 * type_id:类型的ID
	 */
	public int  type_id;
	/**
	 * bignum:大包数量
	 */
	public int bignum;// "属于大包-数量",
	/**
	 * bigprice:大包单价
	 */
	public String bigprice;// "属于大包-单价",
	/**
	 * smailnum:小包装细明数量
	 */
	public String smailnum;// "属于小包装细明数量",
	
	/**
	 * smailprice:小包装单价
	 */
	public String smailprice;// "属于小包装单价",
	
	/**
	 * is_gift:是否赠品
	 */
	public boolean is_gift;

	/**
	 * name:商品名称
	 */
	public String name;// "名称",
	public int typeId;// 类型id",
	public int type;
	/**
	 *brand:品牌
	 */
	public String brand;// "商品品牌",
	
	/**
	 * ic_count：商品细码数量
	 */
	public String  ic_count;//批发细码数量",
	
	public String barcode;// "商品条码",
	public String giftRemark;// 备注",
	public String gift_out_time;// 过期时间",
	public String gift_product_date;// 生产日期",
	public int  is_change_price;//是否显示劵件  1 代码不显示，2为显示
	
	public String  type_name; // 商品类别名称",			
	
	public float priceSum;
	/**
	 * info 商品描述信息
	 */
	public String info;// "商品描述",
	
	public String  out_time;//保质期，出库时间
	
	/**
	 * shelf_day : 保质期（天数）
	 */
	public String  shelf_day;//保质期（天数），用于批发入库，统计过期
	
	// 商品图像
	public String[] photo_url;
	
	//细码管理 ，商品管理使用
	public String inventory_count;//仓库商品数量
	
	//逻辑删除标志 0:可用 1:逻辑删除 0默认
	public String desc;// "是否删除",
	
	
	public int status;//0未上架，1已上架
	
	public int ware_id; //":"商品id",
	public String pack_name;//: "细码单位",
	/**可售数量*/
	public String usable_count;

	public String unit;
	public String product_date;
}
