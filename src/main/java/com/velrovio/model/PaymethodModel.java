/*
 * A payment method with id, name, remark and sort, all strings; it is Serializable so it can be
 * passed between screens.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 付款方式
 */
public class PaymethodModel implements Serializable {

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
}
