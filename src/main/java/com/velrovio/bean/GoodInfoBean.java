/*
 * Holds one product record as public fields with getters and setters: identity and category, name,
 * barcode and brand, small and large pack pricing, gift details with their own dates and unit,
 * status flags, stock and count figures, pictures and a list of per-spec price rows. It extends
 * BaseBean and adds no logic of its own; every accessor only reads or assigns. Codes such as
 * status and is_change_price are ints that read 0 until set, while most amounts and dates are
 * Strings the caller parses. price_list starts as an empty ArrayList, so a fresh instance can be
 * iterated without a null check.
 */
package com.velrovio.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodInfoBean extends BaseBean{
	/**
	 * An int, so an unset id reads 0 and cannot be told apart from an id of 0.
	 */
	public int id;//商品ID
	public String name;//商品名称
	public String product_date;//生产日期 	20140625 			可选	String(512)
	public String shelf_day;//保质期(天)	String(512)			必填
	public String gift_product_date;//生产日期 	20140625 			可选	String(512)
	public String barcode;//String(32)	商品条码		可选		
	public String remark;//商品单位		必填	String(128)
	public String giftRemark;//String(128)	赠品单位		必填	
	public String smailnum;//String(128)	赠品数量		必填	
	public String smailprice;//String(128)	商品小包每件的价格	必填	
	/**
	 * An int unlike smailnum, which is a String; the large and small pack counts therefore need
	 * different handling by callers.
	 */
	public int bignum;//赠品数量			必填	
	public String bigprice;//String(128)	商品大包每件的价格	必填	
	public String out_time;//产品过期时间
	public String gift_out_time;//赠品过期时间

	/**
	 * A fresh instance reads 0 here, which is neither of the two listed codes.
	 */
	public int status;//'1',//商品状态，1正常，2禁用，			必填	String(128)
	public int ware_id;//商品被操作的商品ID
	public int waretype_id;//warecatid	商品所属分类id		必填	String(128)
	public int is_change_price;//'1',//是否允许销售改价：0不可以；1可以		必填	String(128)
	public String pack_name;//商品大包装名称	必填	String(128)

	/**
	 * Stored as a float; nothing in the class updates it from the prices or price_list.
	 */
	public float priceSum;
	/**
	 * type, typeId and type_id are three separate ints with their own accessors; setting one
	 * leaves the others unchanged.
	 */
	public int type;//状态（按钮执行操作），1，新建。2修改
	public int typeId;//仓库Id

	public String type_name;

	public int type_id;///点库存记录单状id
	public String ic_count;///业务ID
	public String unit;  //单位
	/**
	 * info and desc are free text fields with no length or content checks.
	 */
	public String info;
	public String desc;
	/**
	 * Array held by reference; the getter returns the stored array itself, not a copy.
	 */
	public String[] photo_url;
	public String inventory_count;     //盘点数量

	public String usable_count;


	public List<GoodListInfoBean> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(List<GoodListInfoBean> price_list) {
		this.price_list = price_list;
	}

	/**
	 * Initialized to an empty ArrayList for each instance; setPrice_list replaces the list and
	 * accepts null, after which the no-null guarantee is gone.
	 */
	public List<GoodListInfoBean> price_list = new ArrayList<>();

	/**
	 * Its getter is named isIs_gift, adding the boolean is-prefix on top of the field name.
	 */
	public boolean is_gift;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWaretype_id() {
		return waretype_id;
	}

	public void setWaretype_id(int waretype_id) {
		this.waretype_id = waretype_id;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public int getWare_id() {
		return ware_id;
	}

	public void setWare_id(int ware_id) {
		this.ware_id = ware_id;
	}

	public int getIs_change_price() {
		return is_change_price;
	}

	public void setIs_change_price(int is_change_price) {
		this.is_change_price = is_change_price;
	}

	public String getPack_name() {
		return pack_name;
	}

	public void setPack_name(String pack_name) {
		this.pack_name = pack_name;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	/**
	 * Declared after its accessors; methods may use fields declared later in the class.
	 */
	public String brand;
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getBignum() {
		return bignum;
	}
	public void setBignum(int bignum) {
		this.bignum = bignum;
	}
	public String getBigprice() {
		return bigprice;
	}
	public void setBigprice(String bigprice) {
		this.bigprice = bigprice;
	}
	public String getSmailnum() {
		return smailnum;
	}
	public void setSmailnum(String smailnum) {
		this.smailnum = smailnum;
	}
	public String getSmailprice() {
		return smailprice;
	}
	public void setSmailprice(String smailprice) {
		this.smailprice = smailprice;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGiftRemark() {
		return giftRemark;
	}
	public void setGiftRemark(String giftRemark) {
		this.giftRemark = giftRemark;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public float getPriceSum() {
		return priceSum;
	}
	public void setPriceSum(float priceSum) {
		this.priceSum = priceSum;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String[] getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String[] photo_url) {
		this.photo_url = photo_url;
	}


	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getProduct_date() {
		return product_date;
	}

	public void setProduct_date(String product_date) {
		this.product_date = product_date;
	}

	public String getGift_product_date() {
		return gift_product_date;
	}

	public void setGift_product_date(String gift_product_date) {
		this.gift_product_date = gift_product_date;
	}

	public String getShelf_day() {
		return shelf_day;
	}

	public void setShelf_day(String shelf_day) {
		this.shelf_day = shelf_day;
	}

	public String getInventory_count() {
		return inventory_count;
	}

	public void setInventory_count(String inventory_count) {
		this.inventory_count = inventory_count;
	}

	public boolean isIs_gift() {
		return is_gift;
	}

	public void setIs_gift(boolean is_gift) {
		this.is_gift = is_gift;
	}

	public String getIc_count() {
		return ic_count;
	}

	public void setIc_count(String ic_count) {
		this.ic_count = ic_count;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUsable_count() {
		return usable_count;
	}

	public void setUsable_count(String usable_count) {
		this.usable_count = usable_count;
	}

	public String getOut_time() {
		return out_time;
	}

	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}

	public String getGift_out_time() {
		return gift_out_time;
	}

	public void setGift_out_time(String gift_out_time) {
		this.gift_out_time = gift_out_time;
	}
}
