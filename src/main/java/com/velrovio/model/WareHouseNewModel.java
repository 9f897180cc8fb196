/*
 * Warehouse record with six public string fields and matching getters but no setters, so values
 * are set by writing the fields directly.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 仓库
 */
public class WareHouseNewModel implements Serializable {

    public String id;
    public String name;
    public String org_id;
    public String office_name;
    public String remark;
    public String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }
}
