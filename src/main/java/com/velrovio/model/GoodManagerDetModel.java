/*
 * Holds one goods record wrapped in a detail field. DetailBean is Serializable, so it can be
 * passed alone to another screen while the outer class cannot, and its large pack list and level
 * price list must then be serializable too. Most values are strings, but waretype_id and lot are
 * ints, and photo_url is an array here rather than a list.
 */
package com.velrovio.model;

import com.velrovio.bean.LargeListBean;
import com.velrovio.bean.LevelPriceListBean;
import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodManagerDetModel {

    public DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * 商品资料
     */
    public static class DetailBean implements Serializable {
        public String id;
        public String name;
        public String code;
        public String barcode;
        public String desc;
        public String pack_name;
        /**
         * An array, not a list; it stays null when nothing sets it.
         */
        public String[] photo_url;
        public String brand;
        public String brand_id;
        public int waretype_id;
        public String type_name;
        public String sort;
        public String status;
        /**
         * Kept as a string here, while CustomerGoodsEditModel stores the same-named field as an
         * int.
         */
        public String is_change_price;
        /**
         * An int with no getter, unlike the string shelf fields beside it.
         */
        public int lot;
        public String shelf_day;
        public String shelf_unit;
        public List<LargeListBean> largeList;
        public List<LevelPriceListBean> levelPriceList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getDesc() {
            return desc;
        }

        public String getPack_name() {
            return pack_name;
        }

        public String[] getPhoto_url() {
            return photo_url;
        }

        public String getBrand() {
            return brand;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public int getWaretype_id() {
            return waretype_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_change_price() {
            return is_change_price;
        }

        public String getShelf_day() {
            return shelf_day;
        }

        public List<LargeListBean> getLargeList() {
            return largeList;
        }

        public List<LevelPriceListBean> getLevelPriceList() {
            return levelPriceList;
        }
    }
}
