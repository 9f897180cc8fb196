/*
 * Carries only an integer type. Each value's meaning is settled between sender and receivers.
 */
package com.velrovio.event;

/**
 * 商品已选
 */
public class CommodityChoolseEvent {

    private int type;

    public CommodityChoolseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
