/*
 * Holds one product record: name, ids, brand, company, category, barcode, pack name, description,
 * add time and photo URLs.
 */
package com.velrovio.model;

import java.util.List;

public class ProductMerchanModel {
    public String name;
    public int id;
    public int category_id;
    public String brand;
    public String company_name;
    public String category_name;
    public long add_time;
    public String barcode;
    public String pack_name;
    public String desc;
    public List<String> photo_url;
}
