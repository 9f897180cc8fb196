/*
 * Carries the id and name of a chosen level or route, with an optional type string that tells the
 * two apart.
 */
package com.velrovio.event;

/**
 * 选中的客户等级或线路，type为"route"时是线路
 */
public class CustomerLevelEvent {

    private int id;
    private String name;
    private String type;

    /**
     * Leaves type null. A null type is not "route", so the event counts as a level.
     */
    public CustomerLevelEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CustomerLevelEvent(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
