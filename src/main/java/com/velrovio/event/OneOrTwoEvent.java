/*
 * Holds only the num value passed in; its meaning rests with the receiver.
 */
package com.velrovio.event;

/**
 * 切换列表样式
 */
public class OneOrTwoEvent {

    private int num;

    public OneOrTwoEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
