/*
 * Regroups an order's detail lines into WareModel entries for printing, keeping sold and gifted
 * quantities of the same ware in separate entries. overSaleWithGiftWareList walks orderDet.list
 * once and keys each line by ware id, lot id and gift flag. For each line it either starts a new
 * WareModel or adds one more price-list spec to the entry that already holds that key. The result
 * list and a parallel list of keys grow together, so a key's index is also its entry's index.
 * getSaleList and getGiftList then split that grouped result by the flag each entry received,
 * keeping its order.
 */
package com.velrovio.aty;

import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.FuckFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no state, so calls need no setup; the two filters are meant to
 * take the grouped list that overSaleWithGiftWareList returns.
 */
public class PrintAtyUtil {

    /**
     * Returns one WareModel per distinct combination of ware, lot and gift flag, in the order each
     * combination first appears, and turns every used order line into one WareModelListModel under
     * its group. Only lines whose is_gift is exactly "0" or "1" are used; any other value, null
     * included, is skipped and leaves nothing in the result. For example, ware 7 lot A sold, ware
     * 7 lot A gifted and ware 7 lot B sold give three entries.
     */
    public static ArrayList<WareModel> overSaleWithGiftWareList(OrderDetModel orderDet) {
        // Holds the WareModel groups; position i here matches position i of uniqueList, which is
        // why every branch that adds a group appends to both lists together.
        ArrayList<WareModel> list = new ArrayList<>();
        // uniqueList记录商品id、批次号和赠品标记,用来重新分类goodsList
        List<String> uniqueList = new ArrayList<>();
        // 将售与赠的商品复合类型拆分,例如三个相同商品一个作为销售,两个作为赠送,则拆分为2个商品,一个是销售,一个是赠送
        for (int i = 0; i < orderDet.list.size(); i++) {
            CustomerGoodsEditModel goods = orderDet.list.get(i);
            // This key joins ware_id, lot_id and is_gift with a "_" separator between them.
            // Because it includes the gift flag, a sold line and a gift line of the
            // same ware and lot never merge.
            String isGift = goods.ware_id + "_" + goods.lot_id + "_" + goods.is_gift;
            if ("0".equals(goods.is_gift)) {
                // At i == 0 uniqueList is still empty, so this branch starts a new group just as
                // the not-found branch below does; unlike that branch it also copies remark onto
                // the WareModel itself. The test counts raw lines, so if the first line was
                // skipped for an unknown flag, the next line goes through the lookup with the same
                // outcome.
                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(goods.ware_id);
                    wareModel.name = goods.name;
                    wareModel.pack_name = goods.pack_name;
                    wareModel.remark = goods.remark;
                    wareModel.barcode = goods.barcode;
                    wareModel.out_time = goods.out_time;
                    wareModel.shelf_day = goods.shelf_day;
                    wareModel.shelf_unit = goods.shelf_unit;
                    wareModel.is_sale = true;
                    WareModelListModel listModel = new WareModelListModel();
                    listModel.spec_id = FuckFormatUtil.str2Int(goods.spec_id);
                    listModel.spec_name = goods.spec_name;
                    listModel.inventory = goods.store_nums;
                    listModel.num = goods.ware_nums1;
                    listModel.price = "" + goods.money;
                    // The line total is the unit money times the count, e.g. money 2.5 with a
                    // count of 4 gives 10.0, while price keeps the unit value as text.
                    listModel.money = goods.money * Float.valueOf(goods.ware_nums1);
                    listModel.is_large_pack = FuckFormatUtil.str2Int(goods.is_large_pack);
                    listModel.large_pack_num = goods.large_pack_num + "";
                    listModel.remark = goods.remark;
                    listModel.barcode = goods.barcode;
                    listModel.out_time = goods.out_time;
                    listModel.shelf_day = goods.shelf_day;
                    listModel.shelf_unit = goods.shelf_unit;
                    // 保存一份商品原始数据的副本
                    listModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(goods);
                    wareModel.price_list.add(listModel);
                    list.add(wareModel);
                    // Recording the key right after list.add keeps the key at the same index as
                    // its new entry.
                    uniqueList.add(isGift);
                } else {
                    // Finds whether an earlier line already opened a group with the same ware, lot
                    // and flag; -1 means this is a new combination.
                    int pos = uniqueList.indexOf(isGift);
                    if (pos != -1) {
                        // Because of the paired appends, the key's index in uniqueList is this
                        // group's index in list. For sold lines the group's header fields stay as
                        // its first line set them, and only a new spec is added.
                        WareModel wareModel = list.get(pos);
                        wareModel.is_sale = true;
                        WareModelListModel listModel = new WareModelListModel();
                        listModel.spec_id = FuckFormatUtil.str2Int(goods.spec_id);
                        listModel.spec_name = goods.spec_name;
                        listModel.inventory = goods.store_nums;
                        listModel.num = goods.ware_nums1;
                        listModel.price = "" + goods.money;
                        listModel.money = goods.money * Float.valueOf(goods.ware_nums1);
                        listModel.is_large_pack = FuckFormatUtil.str2Int(goods.is_large_pack);
                        listModel.large_pack_num = goods.large_pack_num + "";
                        listModel.remark = goods.remark;
                        listModel.barcode = goods.barcode;
                        listModel.out_time = goods.out_time;
                        listModel.shelf_day = goods.shelf_day;
                        listModel.shelf_unit = goods.shelf_unit;
                        // 保存一份商品原始数据的副本
                        listModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(goods);
                        // 非大包装的规格加入到集合的首条
                        if (FuckFormatUtil.str2Int(goods.is_large_pack) == 0) {
                            // Specs that are not large packs go to the front and large-pack specs
                            // to the back, while a group's first spec is added without this check.
                            // Example: arrivals large A, small B, small C give [A], then [B, A],
                            // then [C, B, A], so small specs end up before large ones in reverse
                            // arrival order.
                            wareModel.price_list.add(0, listModel);
                        } else {
                            wareModel.price_list.add(listModel);
                        }
                    } else {
                        // New sale combination after the first line: builds the header and first
                        // spec as the i == 0 branch does, except remark is set only on the spec.
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(goods.ware_id);
                        wareModel.name = goods.name;
                        wareModel.pack_name = goods.pack_name;
                        wareModel.barcode = goods.barcode;
                        wareModel.out_time = goods.out_time;
                        wareModel.shelf_day = goods.shelf_day;
                        wareModel.shelf_unit = goods.shelf_unit;
                        wareModel.is_sale = true;
                        WareModelListModel listModel = new WareModelListModel();
                        listModel.spec_id = FuckFormatUtil.str2Int(goods.spec_id);
                        listModel.spec_name = goods.spec_name;
                        listModel.inventory = goods.store_nums;
                        listModel.num = goods.ware_nums1;
                        listModel.price = "" + goods.money;
                        listModel.money = goods.money * Float.valueOf(goods.ware_nums1);
                        listModel.is_large_pack = FuckFormatUtil.str2Int(goods.is_large_pack);
                        listModel.large_pack_num = goods.large_pack_num + "";
                        listModel.remark = goods.remark;
                        listModel.barcode = goods.barcode;
                        listModel.out_time = goods.out_time;
                        listModel.shelf_day = goods.shelf_day;
                        listModel.shelf_unit = goods.shelf_unit;
                        // 保存一份商品原始数据的副本
                        listModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(goods);
                        wareModel.price_list.add(listModel);
                        list.add(wareModel);
                        uniqueList.add(isGift);
                    }
                }
            } else if ("1".equals(goods.is_gift)) {
                // Gift line at index 0: same build as the sale case, but the entry is flagged
                // is_gift and remark is set only on the spec, as in the later gift branches.
                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(goods.ware_id);
                    wareModel.name = goods.name;
                    wareModel.pack_name = goods.pack_name;
                    wareModel.barcode = goods.barcode;
                    wareModel.out_time = goods.out_time;
                    wareModel.shelf_day = goods.shelf_day;
                    wareModel.shelf_unit = goods.shelf_unit;
                    wareModel.is_gift = true;
                    WareModelListModel listModel = new WareModelListModel();
                    listModel.spec_id = FuckFormatUtil.str2Int(goods.spec_id);
                    listModel.spec_name = goods.spec_name;
                    listModel.inventory = goods.store_nums;
                    listModel.num = goods.ware_nums1;
                    listModel.price = "" + goods.money;
                    listModel.money = goods.money * Float.valueOf(goods.ware_nums1);
                    listModel.is_large_pack = FuckFormatUtil.str2Int(goods.is_large_pack);
                    listModel.large_pack_num = goods.large_pack_num + "";
                    listModel.remark = goods.remark;
                    listModel.barcode = goods.barcode;
                    listModel.out_time = goods.out_time;
                    listModel.shelf_day = goods.shelf_day;
                    listModel.shelf_unit = goods.shelf_unit;
                    // 保存一份商品原始数据的副本
                    listModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(goods);
                    wareModel.price_list.add(listModel);
                    list.add(wareModel);
                    uniqueList.add(isGift);
                } else {
                    int pos = uniqueList.indexOf(isGift);
                    if (pos != -1) {
                        WareModel wareModel = list.get(pos);
                        // Unlike the sale path, a matched gift group takes out_time, shelf_day and
                        // shelf_unit from each newer line, so its header ends up showing the last
                        // matching line's values.
                        wareModel.out_time = goods.out_time;
                        wareModel.shelf_day = goods.shelf_day;
                        wareModel.shelf_unit = goods.shelf_unit;
                        wareModel.is_gift = true;
                        WareModelListModel listModel = new WareModelListModel();
                        listModel.spec_id = FuckFormatUtil.str2Int(goods.spec_id);
                        listModel.spec_name = goods.spec_name;
                        listModel.inventory = goods.store_nums;
                        listModel.num = goods.ware_nums1;
                        listModel.price = "" + goods.money;
                        listModel.money = goods.money * Float.valueOf(goods.ware_nums1);
                        listModel.is_large_pack = FuckFormatUtil.str2Int(goods.is_large_pack);
                        listModel.large_pack_num = goods.large_pack_num + "";
                        listModel.remark = goods.remark;
                        listModel.barcode = goods.barcode;
                        listModel.out_time = goods.out_time;
                        listModel.shelf_day = goods.shelf_day;
                        listModel.shelf_unit = goods.shelf_unit;
                        // 保存一份商品原始数据的副本
                        listModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(goods);
                        // 非大包装的规格加入到集合的首条
                        if (FuckFormatUtil.str2Int(goods.is_large_pack) == 0) {
                            // Same ordering as for sold specs: non-large-pack specs go to the
                            // front, large-pack specs to the back.
                            wareModel.price_list.add(0, listModel);
                        } else {
                            wareModel.price_list.add(listModel);
                        }
                    } else {
                        // New gift combination: a fresh header flagged is_gift plus its first
                        // spec, with the key recorded at the same index as the entry.
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(goods.ware_id);
                        wareModel.name = goods.name;
                        wareModel.pack_name = goods.pack_name;
                        wareModel.barcode = goods.barcode;
                        wareModel.out_time = goods.out_time;
                        wareModel.shelf_day = goods.shelf_day;
                        wareModel.shelf_unit = goods.shelf_unit;
                        wareModel.is_gift = true;
                        WareModelListModel listModel = new WareModelListModel();
                        listModel.spec_id = FuckFormatUtil.str2Int(goods.spec_id);
                        listModel.spec_name = goods.spec_name;
                        listModel.inventory = goods.store_nums;
                        listModel.num = goods.ware_nums1;
                        listModel.price = "" + goods.money;
                        listModel.money = goods.money * Float.valueOf(goods.ware_nums1);
                        listModel.is_large_pack = FuckFormatUtil.str2Int(goods.is_large_pack);
                        listModel.large_pack_num = goods.large_pack_num + "";
                        listModel.remark = goods.remark;
                        listModel.barcode = goods.barcode;
                        listModel.out_time = goods.out_time;
                        listModel.shelf_day = goods.shelf_day;
                        listModel.shelf_unit = goods.shelf_unit;
                        // 保存一份商品原始数据的副本
                        listModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(goods);
                        wareModel.price_list.add(listModel);
                        list.add(wareModel);
                        uniqueList.add(isGift);
                    }
                }
            }
        }
        // An empty orderDet.list gives an empty list; every WareModel and WareModelListModel
        // returned is created within this call.
        return list;
    }

    /**
     * Keeps the entries whose is_sale is true, in input order. The same WareModel instances go
     * into a new list, so editing one also changes it in the list passed in. A null list throws
     * NullPointerException at the loop, and an empty one gives an empty list.
     */
    public static ArrayList<WareModel> getSaleList(List<WareModel> list) {
        ArrayList<WareModel> saleList = new ArrayList<>();
        for (WareModel wareModel : list) {
            if (wareModel.is_sale) {
                saleList.add(wareModel);
            }
        }
        return saleList;
    }

    /**
     * Gift counterpart of getSaleList, filtering on is_gift with the same ordering and sharing of
     * instances; overSaleWithGiftWareList sets just one of the two flags on each entry it builds.
     */
    public static ArrayList<WareModel> getGiftList(List<WareModel> list) {
        ArrayList<WareModel> giftList = new ArrayList<>();
        for (WareModel wareModel : list) {
            if (wareModel.is_gift) {
                giftList.add(wareModel);
            }
        }
        return giftList;
    }
}
