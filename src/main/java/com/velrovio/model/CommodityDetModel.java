/*
 * Goods detail response with ret, msg and a det detail that carries type ids, text fields, a photo
 * url and a price list.
 */
package com.velrovio.model;

import java.util.List;

public class CommodityDetModel {

    public int ret;
    public String msg;
    public det detail;

    public class det {
        public int waretype_id;
        public int type_id;
        public String type_name;
        public String name;
        public String barcode;
        public String brand;
        public String pack_name;
        public String desc;
        public String id;
        public String photo_url;
        public List<pricelist> price_list;

        /**
         * One price per spec, with the spec name, spec id and price all kept as strings.
         */
        public class pricelist{
            public String spec_name;
            public String spec_id;
            public String price;
        }

    }
}
