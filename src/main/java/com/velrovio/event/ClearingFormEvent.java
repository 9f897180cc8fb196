/*
 * Pairs a chosen settlement method's integer id with its name, both fixed at construction.
 */
package com.velrovio.event;

/**
 * 选中的结算方式
 */
public class ClearingFormEvent {

    private int id;
    private String name;

    public ClearingFormEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
