/*
 * Wraps a list of RoleModel set at construction. No setter exists to replace that reference.
 */
package com.velrovio.event;

import com.velrovio.model.RoleModel;

import java.util.List;

public class RoleEvent {
    private List<RoleModel> model;

    public RoleEvent(List<RoleModel> model) {
        this.model = model;
    }

    public List<RoleModel> getModel() {
        return model;
    }
}
