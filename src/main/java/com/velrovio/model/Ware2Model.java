/*
 * Serializable holder for a ware and its price list, so the whole object, nested entries included,
 * can go through Java serialization. Prices are Strings (bigprice, smailprice) except priceSum, a
 * double. price_list holds one entry per spec, each with its own price, count and pack fields.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

public class Ware2Model implements Serializable {
    public int ware_id;
    public String name;
    public String brand;
    public int waretype_id;
    public double priceSum;
    public String remark;
    public int type_id;
    public String desc;
    public int status;
    public String barcode;
    public String commend_id;
    public String bigprice;
    public String smailprice;
    public int bignum;
    public int smailnum;
    public int typeId;
    public int type;
    public String photo_url[];// 图片的真实路径
    public String type_name;
    public String shelf_day;
    public String pack_name;
    public int id;
    public int company_id;
    public String info;
  public List<list> price_list;

  /**
   * Entries must be Serializable as well; otherwise serializing a Ware2Model with a non-empty
   * price_list would fail.
   */
  public static class list implements Serializable {
    public int spec_id;
    public String spec_name;
    public String price;
    public int num;
    public String update_time;
    public int quantity;     //销量
    public int is_large_pack; // 是否是大包
    public int large_pack_num; // 大包数量
    public int inventory;
    public String sell_price;

  }
}
