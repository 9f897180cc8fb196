package com.velrovio.event;

/**
 * 选中的结算方式
 */
public class ClearingFormEvent {

    private String id;
    private String name;

    public ClearingFormEvent(String id, String name) {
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
