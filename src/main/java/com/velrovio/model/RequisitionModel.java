/*
 * Holds one stock transfer between two warehouses: id, source and target warehouse names, handler
 * name, business date, ref, status and creation time. All fields are private and are reached only
 * through plain getters and setters that do no checks.
 */
package com.velrovio.model;

public class RequisitionModel {

    /**
     * id is the only numeric field and reads zero until it is set.
     */
    private int id;
    private String from_warehouse_name;
    private String to_warehouse_name;
    private String biz_user_name;
    /**
     * Dates and status are kept as text, so any comparison or sorting needs parsing first.
     */
    private String bizdt;
    private String ref;
    private String status;
    private String date_created;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom_warehouse_name() {
        return from_warehouse_name;
    }

    public void setFrom_warehouse_name(String from_warehouse_name) {
        this.from_warehouse_name = from_warehouse_name;
    }

    public String getTo_warehouse_name() {
        return to_warehouse_name;
    }

    public void setTo_warehouse_name(String to_warehouse_name) {
        this.to_warehouse_name = to_warehouse_name;
    }

    public String getBiz_user_name() {
        return biz_user_name;
    }

    public void setBiz_user_name(String biz_user_name) {
        this.biz_user_name = biz_user_name;
    }

    public String getBizdt() {
        return bizdt;
    }

    public void setBizdt(String bizdt) {
        this.bizdt = bizdt;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
