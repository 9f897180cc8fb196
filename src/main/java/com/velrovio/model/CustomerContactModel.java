/*
 * A customer contact row with ids, names and a letter field; only user_id has a setter, and the
 * rest are assigned directly.
 */
package com.velrovio.model;

/**
 * 客户联系人
 */
public class CustomerContactModel {

    public int user_id;
    public int customer_id;
    public String customer_name;
    public int linkman_id;
    public String link_name;
    public String letter;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
