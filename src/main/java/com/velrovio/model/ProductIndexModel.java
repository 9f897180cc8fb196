/*
 * Describes one product category section for a home listing. It holds the type name and a list of
 * products, and each product has its own price list with one entry per spec.
 */
package com.velrovio.model;

import java.util.List;

public class ProductIndexModel {
    public String type_name;
    public List<indexlist> home_list;

    /**
     * indexlist and its nested pricelist are non-static inner classes, so every instance is tied
     * to an enclosing outer instance.
     */
    public class indexlist {
        public int type_id;
        public String type_name;
        public String barcode;
        public String name;
        public int id;
        public String desc;
        public String brand;
        public String pack_name;
        public int waretype_id;
        public List<String> photo_url;
        public List<pricelist> price_list;

        public class pricelist {
            /**
             * Prices here are floats, unlike the text amounts used in many of the other models.
             */
            public float price;
            public int spec_id;
            public float sell_price;
            public String spec_name;
            public int is_large_pack;
            public int large_pack_num;
        }
    }
}
