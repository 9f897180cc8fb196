/*
 * Serializable holder for one planned customer visit, with ids for the customer, plan detail and
 * sign-in, the visit status, sign-in and visit times, two coordinate pairs and display names.
 * Every value is a String, so times and coordinates stay text and any numeric use needs parsing by
 * the caller. The getters and setters do no checks, so null and empty values pass through
 * unchanged. Because every field is a String, an instance goes through Java serialization as-is.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 *  计划拜访记录Model
 */
public class VisitPlanRecord implements Serializable {
    /**
     * 客户ID
     */
    private String customer_id;
    
    private String plan_detail_id;
    
    private String visit_status;
    
    private String signin_time;
    
    /**
     * lat/lon form one coordinate pair, separate from customer_lat/customer_lon below; both pairs
     * are plain text and nothing here compares them.
     */
    private String lat;
    
    private String lon;
    
    private String sign_id;

    private String customer_lon;
    
    private String customer_lat;
    
    private String customer_name;
    
    private String nick_name;
    
    private String visit_time;

    /**
     * Each accessor reads or writes one field directly, with no conversion or defaulting.
     */
    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getPlan_detail_id() {
        return plan_detail_id;
    }

    public void setPlan_detail_id(String plan_detail_id) {
        this.plan_detail_id = plan_detail_id;
    }

    public String getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(String visit_status) {
        this.visit_status = visit_status;
    }

    public String getSignin_time() {
        return signin_time;
    }

    public void setSignin_time(String signin_time) {
        this.signin_time = signin_time;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getCustomer_lon() {
        return customer_lon;
    }

    public void setCustomer_lon(String customer_lon) {
        this.customer_lon = customer_lon;
    }

    public String getCustomer_lat() {
        return customer_lat;
    }

    public void setCustomer_lat(String customer_lat) {
        this.customer_lat = customer_lat;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }
    
}
