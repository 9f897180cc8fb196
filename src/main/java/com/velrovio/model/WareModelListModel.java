/*
 * One product spec, holding price, quantity, gift and exchange amounts as strings, with getTotal
 * deriving an amount from price and num alone.
 */
package com.velrovio.model;

import com.velrovio.util.StringUtils;
import java.io.Serializable;

/**
 * 商品的一个规格：单价、数量、赠品和兑换数量
 */
public class WareModelListModel implements Serializable {

    public int spec_id;
    public String spec_name;
    public int is_large_pack;
    public String large_pack_num;
    public String price;
    public String sell_price;
    public String num;
    public String gift_num;
    public String change_num;
    public float money;
    public String inventory;
    public String quantity;
    public String barcode;
    public String remark;
    public String giftRemark;
    public String ChangeRemark;
    public String out_time;
    public String gift_out_time;
    public String shelf_day;
    public String shelf_unit;
    public String update_time;
    public String cost_price;
    public CustomerGoodsEditModel sb_customer_goods_edit_model;

    /**
     * 本规格金额 = 单价 × 数量
     */
    public float getTotal() {
        // Both strings go through StringUtils.parseFloat. gift_num, change_num, sell_price and the
        // stored money field play no part, so price 2.5 and num 4 give 10.0.
        return StringUtils.parseFloat(price) * StringUtils.parseFloat(num);
    }
}
