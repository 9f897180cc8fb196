package com.velrovio.event;

/**
 * 选中的收支类型
 */
public class ReceiptTypeEvent {

    private String id;
    private String name;

    public ReceiptTypeEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
