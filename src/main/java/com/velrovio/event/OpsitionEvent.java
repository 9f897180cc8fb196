/*
 * Carries a picked position's numeric id and name, fixed at construction since the class has no
 * setters.
 */
package com.velrovio.event;

/**
 * 选中的职位
 */
public class OpsitionEvent {

    private int id;
    private String name;

    public OpsitionEvent(int id, String name) {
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
