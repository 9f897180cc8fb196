/*
 * Holds one spec's price, sell price, cost, unit and large-pack fields, all as public Strings.
 */
package com.velrovio.bean;

import java.io.Serializable;

public class FKPackListItemBean implements Serializable {
    public String spec_id ;
    public String price;
    public String sell_price;
    public String large_pack_num;
    public String is_large_pack;//是否是大包装
    public String cost_price; //成本价
    public String unit;

}
