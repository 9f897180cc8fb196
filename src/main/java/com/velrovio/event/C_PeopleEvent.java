/*
 * Pairs a chosen person's name with an integer id. Both are fixed at construction.
 */
package com.velrovio.event;

/**
 * 选中的人员
 */
public class C_PeopleEvent {

    private String name;
    private int id;

    public C_PeopleEvent(String name, int id) {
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
