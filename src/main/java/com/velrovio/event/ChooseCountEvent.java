/*
 * Carries the count after a selection changes. The value is passed through unchecked.
 */
package com.velrovio.event;

/**
 * 选择数量变动
 */
public class ChooseCountEvent {

    private int count;

    public ChooseCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
