/*
 * Brand record that can be Java-serialized. Its fields are public, so the getters and setters just
 * pass values through, and remark and sort have getters but no setters.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 商品品牌
 */
public class WareBrandListModel implements Serializable {

    public String id;
    public String name;
    public String remark;
    public String sort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSort() {
        return sort;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
