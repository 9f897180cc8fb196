/*
 * Mutable holder for a type id and name, a house id and name, and two int status values. The
 * constructor sets them all, and each one can be read or replaced through its own getter and
 * setter.
 */
package com.velrovio.event;

public class InventoryHomeEvent {
    private int type_id;
    private int house_id;
    private String typeName;
    private String houserName;
    private int status;
    private int is_status;
    /**
     * The argument order puts is_status fifth and status sixth, which reverses the field order.
     * Both are int, so callers that swap them still compile but store the values in the wrong
     * fields.
     */
    public InventoryHomeEvent(int type_id,int house_id,String typeName,String houserName,int is_status,int status){
        this.type_id = type_id;
        this.house_id = house_id;
        this.typeName = typeName;
        this.houserName = houserName;
        this.status = status;
        this.is_status = is_status;
    }

    public int getIs_status() {
        return is_status;
    }

    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getHouserName() {
        return houserName;
    }

    public void setHouserName(String houserName) {
        this.houserName = houserName;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getHouse_id() {
        return house_id;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
