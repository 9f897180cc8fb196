/*
 * Carries one goods line of a document through the list and edit screens. It implements
 * MultiItemEntity, and getItemType returns item_type, so a multi-type adapter picks the row layout
 * from that field. Quantities, prices and dates are strings, while money is a float and sort_time
 * a long. Being Serializable lets a line travel between screens, so every nested type, the lot
 * selections and price list included, must be serializable too.
 */
package com.velrovio.model;

import com.velrovio.bean.PriceListBean;
import com.velrovio.bean.RespLotSelectItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 单据里的一行商品：规格价格、批次、生产日期及界面状态(sb_开头)
 */
public class CustomerGoodsEditModel implements Serializable, MultiItemEntity {

    public int id;
    public String ware_id;
    public String name;
    public String pack_name;
    public String unit;
    public String ic_count;
    public String barcode;
    public List<String> photo_url;
    public int item_type;
    public String is_gift;
    public int is_change_price;
    public int is_large_pack;
    public String large_pack_num;
    public String spec_id;
    public String spec_name;
    public String price;
    public float money;
    public String ware_nums;
    public String ware_nums1;
    public String ware_count;
    public String store_nums;
    public String inventory_count;
    public String usable_count;
    public String remark;
    public String gift_remark;
    public String lot;
    public String lot_id;
    public String lot_name;
    public String start_time;
    public String end_time;
    public String out_time;
    public String shelf_day;
    public String shelf_unit;
    public String out_lot_id;
    public String out_lot_name;
    public String out_start_time;
    public String out_end_time;
    public List<PriceListBean> price_list;
    /**
     * A nested line of the same type; this class itself never sets or reads it.
     */
    public CustomerGoodsEditModel respGoodsEditModel;
    public long sort_time;
    public RespLotSelectItem sb_goods_lot_select_bean;
    public RespLotSelectItem exchange_in_lot_select_bean;
    public RespLotSelectItem exchange_out_lot_select_bean;
    /**
     * The sb_ flags are plain booleans that only outside code sets; on a new object they start
     * false.
     */
    public boolean sb_is_copy_data;
    public boolean sb_is_update_mode;

    public String getName() {
        return name;
    }

    public String getPack_name() {
        return pack_name;
    }

    public List<String> getPhoto_url() {
        return photo_url;
    }

    public int getIs_change_price() {
        return is_change_price;
    }

    public String getInventory_count() {
        return inventory_count;
    }

    public String getUsable_count() {
        return usable_count;
    }

    public String getRemark() {
        return remark;
    }

    public String getShelf_day() {
        return shelf_day;
    }

    public List<PriceListBean> getPrice_list() {
        return price_list;
    }

    @Override
    public int getItemType() {
        return item_type;
    }
}
