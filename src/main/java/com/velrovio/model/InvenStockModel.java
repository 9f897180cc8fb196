/*
 * One stocktaking document row in a list: id, ref, business and creation dates, warehouse, the
 * user on the document and status. Each value is a string straight from the parsed data; the class
 * does no formatting.
 */
package com.velrovio.model;

/**
 * 盘点单列表的一项
 */
public class InvenStockModel {

    public String id;
    public String ref;
    public String bizdt;
    public String date_created;
    public String warehouse_name;
    public String biz_user_name;
    public String status;

    public String getId() {
        return id;
    }

    public String getRef() {
        return ref;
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

    public String getBiz_user_name() {
        return biz_user_name;
    }

    public String getStatus() {
        return status;
    }
}
