/*
 * Holds one page of the goods list with its total count as a string. getList returns
 * FKGoodsListItemBean items, not the nested ListBean, so ListBean is not what this page's list
 * holds.
 */
package com.velrovio.model;

import com.velrovio.bean.FKGoodsListItemBean;

import java.util.List;

/**
 * 商品管理列表页
 */
public class GoodManagerModel {

    public String total_count;
    public List<FKGoodsListItemBean> list;

    public String getTotal_count() {
        return total_count;
    }

    public List<FKGoodsListItemBean> getList() {
        return list;
    }

    /**
     * 商品列表的一项
     */
    public static class ListBean {
        public String name;
        public String code;
        public String pack_name;
        public List<String> photo_url;
        public String usable_count;
        public String inventory_count_v2;
        /**
         * isSelect and wareModel have no getters and are read directly; isSelect starts false.
         */
        public boolean isSelect;
        public WareModel wareModel;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPack_name() {
            return pack_name;
        }

        public List<String> getPhoto_url() {
            return photo_url;
        }

        public String getUsable_count() {
            return usable_count;
        }

        public String getInventory_count_v2() {
            return inventory_count_v2;
        }
    }
}
