/*
 * Carries one int item value, fixed at construction with no setter.
 */
package com.velrovio.event;

/**
 * 退货单页面切换
 */
public class SelloutPageEvent {

    private int item;

    public SelloutPageEvent(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
