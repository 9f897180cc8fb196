/*
 * Describes a chosen customer or person by name and integer id, with optional address, contact
 * name and phone. Whichever constructor is used decides which fields stay null.
 */
package com.velrovio.event;

/**
 * 选中的客户或人员
 */
public class C_ChooseEvent {

    private String name;
    private int cId;
    private String address;
    private String link_name;
    private String phone;

    /**
     * Leaves address, link_name and phone null.
     */
    public C_ChooseEvent(String name, int cId) {
        this.name = name;
        this.cId = cId;
    }

    /**
     * Leaves link_name and phone null.
     */
    public C_ChooseEvent(String name, int cId, String address) {
        this.name = name;
        this.cId = cId;
        this.address = address;
    }

    public C_ChooseEvent(String name, int cId, String address, String link_name, String phone) {
        this.name = name;
        this.cId = cId;
        this.address = address;
        this.link_name = link_name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public int getcId() {
        return cId;
    }

    public String getAddress() {
        return address;
    }

    public String getLink_name() {
        return link_name;
    }

    public String getPhone() {
        return phone;
    }
}
