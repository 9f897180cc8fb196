/*
 * Carries a chosen income or expense type as a numeric id and a name, both fixed at construction.
 */
package com.velrovio.event;

/**
 * 选中的收支类型
 */
public class ReceiptTypeEvent {

    private int id;
    private String name;

    public ReceiptTypeEvent(int id, String name) {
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
