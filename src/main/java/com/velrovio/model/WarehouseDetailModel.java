/*
 * Minimal warehouse record holding only an id and a name.
 */
package com.velrovio.model;

/**
 * 仓库详情
 */
public class WarehouseDetailModel {

    public String id;
    public String name;
}
