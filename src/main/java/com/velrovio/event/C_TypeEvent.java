/*
 * Pairs a chosen type's name with an integer id. Both are fixed at construction.
 */
package com.velrovio.event;

/**
 * 选中的类型
 */
public class C_TypeEvent {

    private String name;
    private int id;

    public C_TypeEvent(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
