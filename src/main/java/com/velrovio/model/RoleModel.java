/*
 * A role with id, name and remark, plus an isSelect flag that starts false and has no getter.
 */
package com.velrovio.model;

/**
 * 角色
 */
public class RoleModel {

    public String id;
    public String name;
    public String remark;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
