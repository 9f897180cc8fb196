/*
 * A supplier reduced to an id and a name, both strings.
 */
package com.velrovio.model;

/**
 * 供应商
 */
public class SupportShopModel {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
