package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

/**
 * 盘点单详情
 */
public class InvenStockDetModel implements Serializable {

    public int ware_id;
    public Detail detail;
    public List<ListBean> list;

    public Detail getDetail() {
        return detail;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 盘点单信息
     */
    public static class Detail implements Serializable {
        public String id;
        public String ref;
        public String bizdt;
        public int status;
        public String warehouse_id;
        public String warehouse_name;
        public String biz_user_id;
        public String nick_name;
        public String remark;

        public String getId() {
            return id;
        }

        public String getRef() {
            return ref;
        }

        public String getBizdt() {
            return bizdt;
        }

        public int getStatus() {
            return status;
        }

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public String getBiz_user_id() {
            return biz_user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRemark() {
            return remark;
        }

        public void setWarehouse_id(String warehouse_id) {
            this.warehouse_id = warehouse_id;
        }
    }

    /**
     * 盘点的一项商品
     */
    public static class ListBean implements Serializable {
        public String ware_id;
        public String name;
        public String pack_name;
        public String spec_id;
        public String spec_name;
        public String before_ware_count;
        public String ware_count;
        public String diff_count;

        public String getWare_id() {
            return ware_id;
        }

        public String getName() {
            return name;
        }

        public String getPack_name() {
            return pack_name;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public String getBefore_ware_count() {
            return before_ware_count;
        }

        public String getWare_count() {
            return ware_count;
        }

        public String getDiff_count() {
            return diff_count;
        }
    }
}
