/*
 * A Serializable holder for one selectable goods row. Its public fields are read directly or
 * through getters, and isSelect and wareModel carry the row's selection state and a WareModel
 * alongside the data.
 */
package com.velrovio.bean;

import com.velrovio.model.WareModel;
import java.io.Serializable;
import java.util.List;

/**
 * 选商品列表的一项：销售价、大包装价、库存及选中状态
 */
public class FKGoodsListItemBean implements Serializable {

    public String id;
    public String name;
    public String code;
    public String pack_name;
    public String spec_name;
    public String large_spec_name;
    public String price;
    public String large_price;
    public List<String> photo_url;
    public String inventory_count;
    /**
     * Has no getter, unlike inventory_count, so it is read through the field.
     */
    public String inventory_count_v2;
    public String usable_count;
    public List<PriceListBean> packList;
    /**
     * A plain field with no getter, read and written directly.
     */
    public boolean isSelect;
    /**
     * WareModel must be Serializable too, or serializing this bean fails, since Java serialization
     * walks every non-transient field.
     */
    public WareModel wareModel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPack_name() {
        return pack_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getLarge_spec_name() {
        return large_spec_name;
    }

    public String getPrice() {
        return price;
    }

    public String getLarge_price() {
        return large_price;
    }

    public List<String> getPhoto_url() {
        return photo_url;
    }

    public String getInventory_count() {
        return inventory_count;
    }

    public String getUsable_count() {
        return usable_count;
    }

    public List<PriceListBean> getPackList() {
        return packList;
    }

    public void setId(String id) {
        this.id = id;
    }
}
