/*
 * A key and value pair; the key is an int and the value a string.
 */
package com.velrovio.model;

/**
 * 出入库类型
 */
public class InventoryTypeModel {

    public int key;
    public String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
