/*
 * Carries one vertical scroll offset as an int, fixed at construction.
 */
package com.velrovio.event;

/**
 * 店铺详情滚动位置
 */
public class ScrollShopDetEvent {

    private int scrollY;

    public ScrollShopDetEvent(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getScrollY() {
        return scrollY;
    }
}
