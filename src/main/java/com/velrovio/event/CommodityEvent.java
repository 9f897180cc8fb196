/*
 * Carries an integer type and a total price. The price is a string, so it is formatted and parsed
 * on either side.
 */
package com.velrovio.event;

/**
 * 商品合计金额变动
 */
public class CommodityEvent {

    private int type;
    private String price;

    public CommodityEvent(int type, String price) {
        this.type = type;
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
