/*
 * Carries one free-form info string about a goods transfer. Nothing here parses it.
 */
package com.velrovio.event;

/**
 * 调拨商品
 */
public class AllotEvent {

    private String info;

    public AllotEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
