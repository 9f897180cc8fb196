/*
 * Carries a picked warehouse id and name. The id can be reset later, and the public action field
 * stays 0 unless a sender assigns it.
 */
package com.velrovio.event;

/**
 * 选中的仓库，action区分发货仓和退货仓
 */
public class WareHouseEvent {

    private String id;
    private String name;
    public int action;

    public WareHouseEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
