/*
 * A Serializable value for one pack spec of a product, with ids, flags and counts as ints and the
 * barcode and prices as strings.
 */
package com.velrovio.bean;

import java.io.Serializable;

/**
 * 商品的一个包装规格及价格
 */
public class LargeListBean implements Serializable {

    public int spec_id;
    public String spec_name;
    /**
     * Kept as an int flag, and getIs_large_pack returns it unconverted.
     */
    public int is_large_pack;
    public int large_pack_num;
    public String barcode;
    public String price;
    public String sell_price;
    public String cost_price;
    public String low_price;
    /**
     * Has no getter, so callers read the public field.
     */
    public String dis_price;

    public int getSpec_id() {
        return spec_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public int getIs_large_pack() {
        return is_large_pack;
    }

    public int getLarge_pack_num() {
        return large_pack_num;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getPrice() {
        return price;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getLow_price() {
        return low_price;
    }
}
