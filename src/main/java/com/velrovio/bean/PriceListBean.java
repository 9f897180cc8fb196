/*
 * Holds one price line for a goods spec as public fields with matching getters and setters, and
 * has no logic beyond a text dump in toString. No constructor sets anything, so numeric fields
 * start at 0 and text, list and model fields start at null until a caller or a deserializer fills
 * them. Some prices and quantities are stored as text while others are float or int, so code
 * reading a field must know its declared type before doing arithmetic or comparing it.
 */
package com.velrovio.bean;

import com.velrovio.model.CustomerGoodsEditModel;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, standard Java serialization also writes memory_price
 * and locCloneGoodsEditModel; when either is non-null, its runtime type and the list's elements
 * must be serializable too, or writing fails with NotSerializableException.
 */
public class PriceListBean implements Serializable{
    public String id;
    /**
     * price, dis_price and sell_price are text, unlike low_price below, so comparing or summing
     * them needs parsing first.
     */
    public String price;
    public int spec_id;
    public String dis_price;
    /**
     * Quantities here are float and can hold fractional amounts, while store_nums below is an int
     * and balance_nums is text.
     */
    public float ware_nums;


    public float balance_money;
    public String spec_name;
    public int is_large_pack;
    /**
     * The only price held as a float, so it can be compared directly, unlike the string prices
     * above.
     */
    public float low_price;

    public String remark;
    public int large_pack_num;
    public String sell_price;

    /**
     * Null until set; the getter hands back this same list object, so edits made through it change
     * the bean.
     */
    public List<MemoryPriceBean> memory_price;

    public int item_type;
    //赠送货物数量
    public float gift_ware_nums;


    /***
     * 本地用来记录编辑的商品，也就是CustomerGoodsEditModel对象
     */
    public CustomerGoodsEditModel locCloneGoodsEditModel;


    /**
     * Time values are kept as raw strings, and no format is checked here.
     */
    public String out_time;
    public String start_time;

    public String product_time;
    public String in_storage_id;
    public String ware_id;
    public String lot_id;

    public int store_nums;
    public String balance_nums;


    public String name;
    public String cost_price;
    public String unit;

    /**
     * Prints only id through sell_price plus item_type and gift_ware_nums; the list, the edit
     * model, the time, storage, ware, lot, stock, name, cost and unit fields are left out, so logs
     * built from it do not show them.
     */
    @Override
    public String toString() {
        return "PriceListBean{" +
                "id='" + id + '\'' +
                ", price='" + price + '\'' +
                ", spec_id=" + spec_id +
                ", dis_price='" + dis_price + '\'' +
                ", ware_nums=" + ware_nums +
                ", balance_money=" + balance_money +
                ", spec_name='" + spec_name + '\'' +
                ", is_large_pack=" + is_large_pack +
                ", low_price=" + low_price +
                ", remark='" + remark + '\'' +
                ", large_pack_num=" + large_pack_num +
                ", sell_price='" + sell_price + '\'' +
                ", item_type=" + item_type +
                ", gift_ware_nums=" + gift_ware_nums +
                '}';
    }

    /**
     * Every accessor below stores or returns the field as is, with no check, conversion or copy;
     * since the fields are public, a direct field write and a setter call have the same effect.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public float getWare_nums() {
        return ware_nums;
    }

    public void setWare_nums(float ware_nums) {
        this.ware_nums = ware_nums;
    }

    public float getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(float balance_money) {
        this.balance_money = balance_money;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public int getIs_large_pack() {
        return is_large_pack;
    }

    public void setIs_large_pack(int is_large_pack) {
        this.is_large_pack = is_large_pack;
    }

    public float getLow_price() {
        return low_price;
    }

    public void setLow_price(float low_price) {
        this.low_price = low_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLarge_pack_num() {
        return large_pack_num;
    }

    public void setLarge_pack_num(int large_pack_num) {
        this.large_pack_num = large_pack_num;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public List<MemoryPriceBean> getMemory_price() {
        return memory_price;
    }

    public void setMemory_price(List<MemoryPriceBean> memory_price) {
        this.memory_price = memory_price;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public float getGift_ware_nums() {
        return gift_ware_nums;
    }

    public void setGift_ware_nums(float gift_ware_nums) {
        this.gift_ware_nums = gift_ware_nums;
    }

    /**
     * Returns the stored model reference itself, so changes made to the returned object are seen
     * through this bean.
     */
    public CustomerGoodsEditModel getLocCloneGoodsEditModel() {
        return locCloneGoodsEditModel;
    }

    public void setLocCloneGoodsEditModel(CustomerGoodsEditModel locCloneGoodsEditModel) {
        this.locCloneGoodsEditModel = locCloneGoodsEditModel;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getProduct_time() {
        return product_time;
    }

    public void setProduct_time(String product_time) {
        this.product_time = product_time;
    }

    public String getIn_storage_id() {
        return in_storage_id;
    }

    public void setIn_storage_id(String in_storage_id) {
        this.in_storage_id = in_storage_id;
    }

    public String getWare_id() {
        return ware_id;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getLot_id() {
        return lot_id;
    }

    public void setLot_id(String lot_id) {
        this.lot_id = lot_id;
    }

    public int getStore_nums() {
        return store_nums;
    }

    public void setStore_nums(int store_nums) {
        this.store_nums = store_nums;
    }

    public String getBalance_nums() {
        return balance_nums;
    }

    public void setBalance_nums(String balance_nums) {
        this.balance_nums = balance_nums;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
