/*
 * Carries one line item of a stock-style document: links to the parent bill, product and spec,
 * quantities, unit and large-pack prices, lot and date range, stock-count figures, pictures and a
 * pack price list. Amounts and counts are Strings, so any total or difference has to be parsed and
 * computed by the caller; nothing here derives total_price from price and store_nums, or
 * diff_count from the counts. Besides plain data it carries an isSelect flag, a WareModel
 * reference and a PriceListBean list, the last two held by reference and returned as is. Fields
 * are public and also exposed through getters and setters that only read or assign.
 */
package com.velrovio.bean;

import com.velrovio.model.WareModel;

import java.io.Serializable;
import java.util.List;

/**
 * 收款列表实体类
 */
public class FuckListBean implements Serializable {
    /**
     * Row id, distinct from in_storage_id, it_bill_id and ic_bill_id, which point at parent bills;
     * none is derived from another.
     */
    public String id;
    //入库单id
    public String in_storage_id;
    // 商品id
    public String ware_id;
    // 商品规格id
    public String spec_id;
    //数量
    public String store_nums;
    //单价
    public String price  ;
    //总金额
    public String total_price;
    //备注
    public String remark;
    //商品名称
    public String name;
    //包装单位
    public String pack_name;
    //规格单位
    public String spec_name;
    //是否大包装
    public String is_large_pack;

    /**
     * lot_id, lot_name and lot are three separate fields; setting one does not fill the others.
     */
    public String lot_id;

    public String lot_name;
    //生产日期
    public String start_time;

    /**
     * Paired with start_time; nothing here checks that the end is after the start or that either
     * is a valid date.
     */
    public String end_time;

    public String lot;
     //大包装数量
    public String bigPackNum;
    //大包装进价
    public String bigPackInPrice;
    //大包装规格
    public String bigPackSpec;
    //大包装金额
    public String bigPackAmount;

    /**
     * Text timestamp with no format check, like the other time fields in this row.
     */
    public String date_created;

    //商品数量
    public String ware_count;

    /**
     * it_bill_id and ic_bill_id can both be set on the same row; the class does not enforce that
     * only one parent bill is filled.
     */
    public String it_bill_id;

    public String company_id;
    //大包装数量
    public String large_pack_num;
    //大包装规格名
    public String laregePackSpec;
    //大包装商品数
    public String largePackWareNum;
    //大包装平均价
    public String largePackPrice;
    //盘点差异量
    public String diff_count;
    //盘点前库存量
    public String before_ware_count;
    //成本  点库存时的成本
    public String ware_money;

    public String ic_bill_id;
    /**
     * The number only has meaning with shelf_unit beside it; the two are set separately.
     */
    public String shelf_day;
    public String shelf_unit;
    /**
     * money, dis_price and total_price are each set independently; none is computed from price or
     * quantity here.
     */
    public String money;
    public String dis_price;
    /**
     * Starts false for every new row and changes only through setSelect or direct assignment;
     * isSelect() and setSelect(boolean) follow the JavaBean naming for a boolean property named
     * select.
     */
    public boolean isSelect=false;
    /**
     * Held by reference; getWareModel hands back the same object, so edits through it affect this
     * row.
     */
    public WareModel wareModel;
    /**
     * Plain text code with its own accessors; nothing ties it to ware_id or spec_id.
     */
    public String code;

    /**
     * List reference passed through the accessors unchanged; it is null until set, so callers
     * check before iterating.
     */
    public List<String> photo_url;

    /**
     * usable_count, ware_count, before_ware_count and inventory_count are separate count fields;
     * diff_count is not recalculated when any of them changes.
     */
    public String usable_count;
    /**
     * large_price and largePackPrice, and large_spec_name and laregePackSpec, are parallel fields
     * with no link; each pair must be set on its own.
     */
    public String large_price; ///大包装成本
    public String large_spec_name; ///大包规格名称

    public WareModel getWareModel() {
        return wareModel;
    }

    public void setWareModel(WareModel wareModel) {
        this.wareModel = wareModel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Declared after the accessors above it; field position does not matter to the methods that
     * use it.
     */
    public String  inventory_count; ///盘点数量


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getStore_nums() {
        return store_nums;
    }

    public void setStore_nums(String store_nums) {
        this.store_nums = store_nums;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPack_name() {
        return pack_name;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getIs_large_pack() {
        return is_large_pack;
    }

    public void setIs_large_pack(String is_large_pack) {
        this.is_large_pack = is_large_pack;
    }

    public String getLot_id() {
        return lot_id;
    }

    public void setLot_id(String lot_id) {
        this.lot_id = lot_id;
    }

    public String getLot_name() {
        return lot_name;
    }

    public void setLot_name(String lot_name) {
        this.lot_name = lot_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getBigPackNum() {
        return bigPackNum;
    }

    public void setBigPackNum(String bigPackNum) {
        this.bigPackNum = bigPackNum;
    }

    public String getBigPackInPrice() {
        return bigPackInPrice;
    }

    public void setBigPackInPrice(String bigPackInPrice) {
        this.bigPackInPrice = bigPackInPrice;
    }

    public String getBigPackSpec() {
        return bigPackSpec;
    }

    public void setBigPackSpec(String bigPackSpec) {
        this.bigPackSpec = bigPackSpec;
    }

    public String getBigPackAmount() {
        return bigPackAmount;
    }

    public void setBigPackAmount(String bigPackAmount) {
        this.bigPackAmount = bigPackAmount;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getWare_count() {
        return ware_count;
    }

    public void setWare_count(String ware_count) {
        this.ware_count = ware_count;
    }

    public String getIt_bill_id() {
        return it_bill_id;
    }

    public void setIt_bill_id(String it_bill_id) {
        this.it_bill_id = it_bill_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getLarge_pack_num() {
        return large_pack_num;
    }

    public void setLarge_pack_num(String large_pack_num) {
        this.large_pack_num = large_pack_num;
    }

    public String getLaregePackSpec() {
        return laregePackSpec;
    }

    public void setLaregePackSpec(String laregePackSpec) {
        this.laregePackSpec = laregePackSpec;
    }

    public String getLargePackWareNum() {
        return largePackWareNum;
    }

    public void setLargePackWareNum(String largePackWareNum) {
        this.largePackWareNum = largePackWareNum;
    }

    public String getLargePackPrice() {
        return largePackPrice;
    }

    public void setLargePackPrice(String largePackPrice) {
        this.largePackPrice = largePackPrice;
    }

    public String getDiff_count() {
        return diff_count;
    }

    public void setDiff_count(String diff_count) {
        this.diff_count = diff_count;
    }

    public String getBefore_ware_count() {
        return before_ware_count;
    }

    public void setBefore_ware_count(String before_ware_count) {
        this.before_ware_count = before_ware_count;
    }

    public String getWare_money() {
        return ware_money;
    }

    public void setWare_money(String ware_money) {
        this.ware_money = ware_money;
    }

    public String getIc_bill_id() {
        return ic_bill_id;
    }

    public void setIc_bill_id(String ic_bill_id) {
        this.ic_bill_id = ic_bill_id;
    }

    public String getShelf_day() {
        return shelf_day;
    }

    public void setShelf_day(String shelf_day) {
        this.shelf_day = shelf_day;
    }

    public String getShelf_unit() {
        return shelf_unit;
    }

    public void setShelf_unit(String shelf_unit) {
        this.shelf_unit = shelf_unit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the isSelect field; the parameter is named select, so the assignment needs no this
     * qualifier.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<String> getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(List<String> photo_url) {
        this.photo_url = photo_url;
    }

    public String getUsable_count() {
        return usable_count;
    }

    public void setUsable_count(String usable_count) {
        this.usable_count = usable_count;
    }

    public String getLarge_price() {
        return large_price;
    }

    public void setLarge_price(String large_price) {
        this.large_price = large_price;
    }

    public String getLarge_spec_name() {
        return large_spec_name;
    }

    public void setLarge_spec_name(String large_spec_name) {
        this.large_spec_name = large_spec_name;
    }

    public String getInventory_count() {
        return inventory_count;
    }

    public void setInventory_count(String inventory_count) {
        this.inventory_count = inventory_count;
    }

    /**
     * Returns packList, declared at the end of the class; null until setPackList or direct
     * assignment fills it, unlike GoodInfoBean's price_list, which starts as an empty list.
     */
    public List<PriceListBean> getPackList() {
        return packList;
    }

    public void setPackList(List<PriceListBean> packList) {
        this.packList = packList;
    }

    /**
     * Public like the other fields, so callers may bypass setPackList; both routes store the same
     * reference without copying.
     */
    public List<PriceListBean> packList;
}
