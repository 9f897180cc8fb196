/*
 * Carries only an int type code, set once at construction.
 */
package com.velrovio.event;

/**
 * 消息变动
 */
public class MessageEvent {

    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
