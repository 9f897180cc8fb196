/*
 * Holds one brand record with id, name, place, description, image and add time.
 */
package com.velrovio.model;

public class ProductCompanyModel {
    public int id;
    public String name; //品牌名称
    public String address; //品牌所在地
    public String desc;
    public String image; //品牌图片地址
    public long add_time;
}
