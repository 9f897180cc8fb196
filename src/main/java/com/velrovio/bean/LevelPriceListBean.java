/*
 * A Serializable value for one level's price, all fields strings. Only price has a setter, so it
 * can be replaced while the other fields stay as read.
 */
package com.velrovio.bean;

import java.io.Serializable;

/**
 * 客户等级价
 */
public class LevelPriceListBean implements Serializable {

    public String level_id;
    public String name;
    public String discount;
    public String price;
    /**
     * A string, not a boolean, and its getter returns it unparsed.
     */
    public String is_large;

    public String getLevel_id() {
        return level_id;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_large() {
        return is_large;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
