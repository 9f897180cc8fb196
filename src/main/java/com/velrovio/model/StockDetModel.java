/*
 * Holds one stock detail. A Detail header carries customer, employee, contact data and pictures. A
 * list of WareList items follows, and each item has its own list of detailStock rows, one per
 * spec.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

public class StockDetModel implements Serializable {

    public Detail detail;
    public List<WareList> list;

    public class Detail implements Serializable {

        public String customer_id;
        public String cus_name;
        public String nick_name;
        public String update_time;
        public String phone;
        public String address;
        public String remark;
        public String[] pic;
    }

    /**
     * WareList and detailStock are non-static inner classes that implement Serializable, so
     * serializing one also writes its enclosing instances.
     */
    public class WareList implements Serializable {

        public String ware_id;
        public String ware_name;
        public String product_date;
        public String shelf_day;
        public String stocks;
        public String pack_name;
        public String money;
        public List<detailStock> stock_detail;

        public class detailStock implements Serializable {

            public String quantity;
            /**
             * quantity and quantity1 are both text, and nothing in this class relates either one
             * to large_pack_num.
             */
            public String quantity1;
            public String spec_id;
            public String unit;
            public String price;
            public int is_large_pack;
            public int large_pack_num;
        }
    }
}
