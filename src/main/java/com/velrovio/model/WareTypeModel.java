/*
 * Product category node whose parent_id holds the parent category's id. parent_name and sort have
 * setters but no getters, so they are read through the public fields.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 商品分类
 */
public class WareTypeModel implements Serializable {

    public int id;
    public String name;
    public int parent_id;
    public String parent_name;
    public int sort;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
