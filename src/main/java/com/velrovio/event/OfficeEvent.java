/*
 * Carries a picked department as its numeric id and display name, both fixed at construction with
 * no setters.
 */
package com.velrovio.event;

/**
 * 选中的部门
 */
public class OfficeEvent {

    private int officeid;
    private String officename;

    public OfficeEvent(int officeid, String officename) {
        this.officeid = officeid;
        this.officename = officename;
    }

    public int getOfficeid() {
        return officeid;
    }

    public String getOfficename() {
        return officename;
    }
}
