/*
 * Holder for a ware as used in selection lists and document editing, extending BaseBean. Besides
 * catalogue fields it carries screen state: isSelect, the sb_ fields for retail entries, and
 * group_edit_list for the wares inside a goods group. Both lists start as empty ArrayLists, so a
 * new instance can be added to or iterated without a null check.
 */
package com.velrovio.model;

import com.velrovio.bean.BaseBean;
import com.velrovio.bean.PriceListBean;
import com.velrovio.bean.RespLotSelectItem;

import java.util.ArrayList;
import java.util.List;

public class WareModel extends BaseBean {
    public int id;
    public String name;
    public String brand;
    public String inventory_count;// 当前仓库数量 (减其他同名商品)
    public String ic_count;// 销售中数量
    public String usable_count;// 可用数量
    public String unit;//单位
    public int waretype_id;
    public float priceSum;
    public int type_id;
    public String desc;
    public int status;
    public String barcode;
    public String shelf_unit;//保质期单位
    public boolean is_lot;// 是否批次管理 true 需要选择批次
    public String bigprice;
    public String smailprice;
    public String smailnum;
    public int bignum;
    public int typeId;// 类别
    public int type;
    public String photo_url[];// 图片的真实路径
    public String shelf_day;//保质期天数
    public String pack_name;// 软件计量单位
    public String info;//软件说明
    public String remark;//软件备注
    public String product_date;
    public String gift_product_date;
    public String out_time;
    public String gift_out_time;
    public int ware_id;
    public List<WareModelListModel> price_list = new ArrayList<>();
    public List<CustomerGoodsEditModel> group_edit_list = new ArrayList<>();   // 这个是商品组的数据，商品组里的商品是这个列表
    public String type_name;
    /**
     * Starts false, so a newly built ware shows as not selected until a caller sets it.
     */
    public boolean isSelect = false;
    public int item_type;   // 0是普通商品，1是商品组,2是服务项目,3是赠买商品
    public boolean is_gift;
    public boolean is_change;
    public boolean is_cash;
    public int is_change_price;  // 是否允许单据商品改价
    public boolean is_sale;
    public boolean is_refund;
    public CustomerGoodsEditModel sb_goods_edit_info; // 零售单商品的信息。
    public String changeRemark;
    public String giftRemark;//赠买单商品备注
    public RespLotSelectItem sb_goods_lot_select_bean;
    public float sb_price_total;
    public PriceListBean sb_goods_price_info; // 零售页选时间用的。
    public String sb_product_time;/// 选择的时间格式 yyyy-MM-dd
    public long sb_uid;
    /**
     * Starts true, so the choice is open for a new instance until a caller sets it to false.
     */
    public boolean sb_enable_click_time = true;   // 批次选择

    /**
     * Reports only item_type, group_edit_list and name. The list prints through each element's own
     * toString, so a goods group shows its member wares inline.
     */
    @Override
    public String toString() {
        return "WareModel{" +
                "item_type=" + item_type +
                "group_edit_list=" + group_edit_list +
                ", name='" + name + '\'' +
                '}';
    }
}
