/*
 * Pairs a chosen area's integer id with its display name. Both are set once, by the constructor.
 */
package com.velrovio.event;

/**
 * 选中的区域
 */
public class AreaEvent {

    private int areaid;
    private String areaname;

    public AreaEvent(int areaid, String areaname) {
        this.areaid = areaid;
        this.areaname = areaname;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }
}
