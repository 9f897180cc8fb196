/*
 * Holds one page of suppliers with total count and money as strings. Only the nested SuppliersList
 * is Serializable, so a single supplier can be handed to another screen while the page holder
 * cannot. The outer fields have no getters.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商列表页及合计
 */
public class SuppliersManagerListModel {

    public String total_count;
    public String total_money;
    public List<SuppliersList> list;

    /**
     * 供应商
     */
    public static class SuppliersList implements Serializable {
        public String id;
        public String name;
        public String linkman;
        public String phone;
        public String remark;
        public String balance_money;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getBalance_money() {
            return balance_money;
        }
    }
}
