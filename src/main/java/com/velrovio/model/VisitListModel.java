/*
 * A customer on a visit route with id, name, balance, location, lat, lon, visit status and plan
 * detail id, all strings. It is Serializable, which RoadDetModel's list of these needs for that
 * class to serialize.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 拜访线路里的客户
 */
public class VisitListModel implements Serializable {

    public String customer_id;
    public String customer_name;
    public String balance_money;
    public String location;
    public String lat;
    public String lon;
    public String visit_status_name;
    /**
     * Has a getter but no setter, unlike every other field here, so it is set only directly.
     */
    public String plan_detail_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public String getLocation() {
        return location;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getVisit_status_name() {
        return visit_status_name;
    }

    public String getPlan_detail_id() {
        return plan_detail_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setVisit_status_name(String visit_status_name) {
        this.visit_status_name = visit_status_name;
    }
}
