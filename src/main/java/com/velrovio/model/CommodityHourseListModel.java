/*
 * One stock in or out document row in a list: id, ref, amount, business date, creation date,
 * warehouse, type name and status. Every value, amount and dates included, is a string, so sorting
 * or summing needs explicit parsing by the caller.
 */
package com.velrovio.model;

/**
 * 出入库单列表的一项
 */
public class CommodityHourseListModel {

    public String id;
    public String ref;
    public String amount;
    public String bizdt;
    public String date_created;
    public String warehouse_name;
    public String type_name;
    public String status;

    public String getId() {
        return id;
    }

    public String getRef() {
        return ref;
    }

    public String getAmount() {
        return amount;
    }

    public String getBizdt() {
        return bizdt;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getStatus() {
        return status;
    }
}
