/*
 * Builds JSON array strings for submitting edited goods with fastjson, and checks the "ret" code
 * of a response. Three builders walk each WareModel's group_edit_list, two of them also each
 * price_list entry, and emit one flat object per row. Lot fields come from the selected lot bean
 * when there is one, otherwise lot_id is 0. These three builders always reverse the array before
 * serialising it. The order builder walks CustomerGoodsEditModel items, sorts each item's
 * price_list in place, picks fields by item_type, drops rows with no quantity, and reverses only
 * on request.
 */
package com.velrovio.util

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velrovio.consts.ChaodanConst
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.WareModel

object FuckJsonUtil {
    // 根据返回数据，判断接口请求是否成功
    @JvmStatic
    fun responseRetIsOk(data: String?): Boolean {
        // A null parse result counts as failure, while malformed text makes parseObject throw
        // instead of returning false.
        val jsonObject = JSONObject.parseObject(data) ?: return false
        // getIntValue gives 0 for a missing key, so a response without key "ret" also counts as
        // success.
        return jsonObject.getIntValue("ret") == 0
    }

    /***************************************************************************************************************
     * *******************************************提交json数据 出入库*******************************************
     */
    @JvmStatic
    fun submitJsonArrayStrByInOut(list: List<WareModel>): String {
        // Rows are flattened three levels deep, so one WareModel with 2 group entries of 3 price
        // entries each yields 6 objects.
        val array = JSONArray()
        list.forEach { respDetailInOutItem ->
            val group_edit_list = respDetailInOutItem.group_edit_list
            group_edit_list.forEach { respGoodsEditModel ->
                val price_list = respGoodsEditModel.price_list
                price_list.forEach { pbean ->
                    val obj = JSONObject()
                    // Item-level fields such as ware_id, remark, lot and times come from the price
                    // entry's locCloneGoodsEditModel, and quantity and money come from the price
                    // entry itself.
                    obj.put("ware_id", pbean.locCloneGoodsEditModel.ware_id)
                    obj.put("spec_id", pbean.spec_id)
                    // The quantity key here is store_nums, while the transfer builder writes the
                    // same value under ware_count.
                    obj.put("store_nums", pbean.ware_nums)//商品数量
                    obj.put("price", pbean.price) //商品价格
                    obj.put("total_price", pbean.balance_money) //总金额
                    obj.put("remark", pbean.locCloneGoodsEditModel.remark)
                    // With a selected lot bean its id and name are sent, otherwise lot_id is 0 and
                    // the item's own lot_name is sent.
                    if (pbean.locCloneGoodsEditModel.sb_goods_lot_select_bean != null) {
                        obj.put("lot_id", pbean.locCloneGoodsEditModel.sb_goods_lot_select_bean.id)
                        obj.put("lot_name", pbean.locCloneGoodsEditModel.sb_goods_lot_select_bean.name)
                    } else {
                        obj.put("lot_id", 0)
                        obj.put("lot_name", pbean.locCloneGoodsEditModel.lot_name)
                    }
                    obj.put("start_time", pbean.locCloneGoodsEditModel.start_time)
                    obj.put("end_time", pbean.locCloneGoodsEditModel.end_time)
                    array.add(obj)
                }
            }
        }
        // The whole output is flipped, so rows emitted as A, B, C are serialised as C, B, A.
        array.reverse()
        return array.toString()
    }

    /***************************************************************************************************************
     * *******************************************提交json数据 调拨*******************************************
     */
    @JvmStatic
    fun submitJsonArrayStrByDiaobo(list: List<WareModel>): String {
        // Identical to the in/out builder apart from sending the quantity as ware_count.
        val array = JSONArray()
        list.forEach { respDetailInOutItem ->
            val group_edit_list = respDetailInOutItem.group_edit_list
            group_edit_list.forEach { respGoodsEditModel ->
                val price_list = respGoodsEditModel.price_list
                price_list.forEach { pbean ->
                    val obj = JSONObject()
                    obj.put("ware_id", pbean.locCloneGoodsEditModel.ware_id)
                    obj.put("spec_id", pbean.spec_id)
                    obj.put("ware_count", pbean.ware_nums)//商品数量
                    obj.put("price", pbean.price) //商品价格
                    obj.put("total_price", pbean.balance_money) //总金额
                    obj.put("remark", pbean.locCloneGoodsEditModel.remark)
                    if (pbean.locCloneGoodsEditModel.sb_goods_lot_select_bean != null) {
                        obj.put("lot_id", pbean.locCloneGoodsEditModel.sb_goods_lot_select_bean.id)
                        obj.put("lot_name", pbean.locCloneGoodsEditModel.sb_goods_lot_select_bean.name)
                    } else {
                        obj.put("lot_id", 0)
                        obj.put("lot_name", pbean.locCloneGoodsEditModel.lot_name)
                    }
                    obj.put("start_time", pbean.locCloneGoodsEditModel.start_time)
                    obj.put("end_time", pbean.locCloneGoodsEditModel.end_time)
                    array.add(obj)
                }
            }
        }
        array.reverse()
        return array.toString()
    }

    /***************************************************************************************************************
     * *******************************************提交json数据 盘点*******************************************
     */
    @JvmStatic
    fun submitJsonArrayStrByPandian(list: List<WareModel>): String {
        // Stock-taking rows come straight from group_edit_list, one object per entry, with no
        // price_list level.
        val array = JSONArray()
        list.forEach { respDetailInOutItem ->
            val group_edit_list = respDetailInOutItem.group_edit_list
            group_edit_list.forEach { pbean ->
                val obj = JSONObject()
                obj.put("ware_id", pbean.ware_id)
                obj.put("spec_id", pbean.spec_id)
                obj.put("ware_count", pbean.ware_count)
                obj.put("remark", pbean.remark)
                // The count before stock-taking comes from the selected lot's
                // safety_inventory_count, or from the item's respGoodsEditModel.ic_count when no
                // lot is chosen.
                if (pbean.sb_goods_lot_select_bean != null) {
                    obj.put("lot_id", pbean.sb_goods_lot_select_bean.id)
                    obj.put("lot_name", pbean.sb_goods_lot_select_bean.name)
                    obj.put("before_ware_count", pbean.sb_goods_lot_select_bean.safety_inventory_count)
                    // diff_count is the counted amount minus the amount before, both parsed with
                    // str2Float, so if they parse as 12 and 10 the difference is 2.0, and it is
                    // negative when fewer are counted.
                    obj.put("diff_count", FuckFormatUtil.str2Float(pbean.ware_count) - FuckFormatUtil.str2Float(pbean.sb_goods_lot_select_bean.safety_inventory_count))
                } else {
                    obj.put("lot_id", 0)
                    obj.put("lot_name", pbean.lot_name)
                    obj.put("before_ware_count", pbean.respGoodsEditModel.ic_count)
                    obj.put("diff_count", FuckFormatUtil.str2Float(pbean.ware_count) - FuckFormatUtil.str2Float(pbean.respGoodsEditModel.ic_count))
                }


                obj.put("start_time", pbean.start_time)
                obj.put("end_time", pbean.end_time)
                array.add(obj)
            }
        }

        // Reversed like the other builders, so the last entry comes first.
        array.reverse()
        return array.toString()
    }

    /***************************************************************************************************************
     * *******************************************提交json数据 订单新增可倒序*******************************************
     */

    @JvmStatic
    fun getCandanSubmitOrderJson(list: ArrayList<CustomerGoodsEditModel>, reverse: Boolean = false): String {
        // reverse defaults to false, so the order keeps the list order unless the caller asks
        // otherwise.
        val array = JSONArray()
        list.forEach { respGoodsEditModel ->
            val price_list = respGoodsEditModel.price_list
            if (price_list.size > 1) {// 多条价格连带在一起时，将大包规排序在前面，小包规排序在后面
                // The comparator compares p1 against p0, which sorts descending on is_large_pack,
                // so an entry with 1 comes before one with 0. The sort changes the caller's list.
                price_list.sortWith { p0, p1 -> p1.is_large_pack.compareTo(p0.is_large_pack) }
            }
            respGoodsEditModel.price_list.forEach { pbean ->
                val obj = JSONObject()
                // item_type decides which quantity, price and remark are sent and the is_gift
                // code: 0 for sale, 1 gift, 2 exchange, 3 exit, 4 cash. A type matching none of
                // these leaves obj empty.
                when (respGoodsEditModel.item_type) {
                    ChaodanConst.ItemType_Sale -> {
                        // Only price entries with a positive quantity produce a row.
                        if (pbean.ware_nums > 0) {
                            obj.put("ware_id", respGoodsEditModel.ware_id)
                            obj.put("order_detail_id", pbean.id)
                            obj.put("spec_id", pbean.spec_id)
                            obj.put("price", pbean.price)
                            obj.put("quantity", pbean.ware_nums)
                            obj.put("description", respGoodsEditModel.remark)
                            obj.put("is_gift", 0)
                            // When lot is "1", lot_id and out_time come from the selected lot
                            // bean. Otherwise lot_id is 0 and out_time is the item's own
                            // start_time.
                            if (respGoodsEditModel.lot == "1") {
                                obj.put("lot_id", respGoodsEditModel.sb_goods_lot_select_bean.id)
                                obj.put("out_time", respGoodsEditModel.sb_goods_lot_select_bean.start_time)
                            } else {
                                obj.put("lot_id", 0)
                                obj.put("out_time", respGoodsEditModel.start_time)
                            }
                            // The safe call gives a null name when no lot bean is set.
                            obj.put("debug_lot_name", respGoodsEditModel.sb_goods_lot_select_bean?.name)
                        }
                    }
                    ChaodanConst.ItemType_Gift -> {
                        // Gift rows use gift_ware_nums and gift_remark, and the price is forced to
                        // 0.
                        if (pbean.gift_ware_nums > 0) {
                            obj.put("ware_id", respGoodsEditModel.ware_id)
                            obj.put("order_detail_id", pbean.id)
                            obj.put("spec_id", pbean.spec_id)
                            obj.put("price", 0)
                            obj.put("quantity", pbean.gift_ware_nums)
                            obj.put("description", respGoodsEditModel.gift_remark)
                            obj.put("is_gift", 1)
                            if (respGoodsEditModel.lot == "1") {
                                obj.put("lot_id", respGoodsEditModel.sb_goods_lot_select_bean.id)
                                obj.put("out_time", respGoodsEditModel.sb_goods_lot_select_bean.start_time)
                            } else {
                                obj.put("lot_id", 0)
                                obj.put("out_time", respGoodsEditModel.start_time)
                            }
                            obj.put("debug_lot_name", respGoodsEditModel.sb_goods_lot_select_bean?.name)
                        }
                    }
                    // Exchange rows send price 0 and two lot ids, one from the in bean and one
                    // from the out bean, and no out_time.
                    ChaodanConst.ItemType_Exchange -> {
                        if (pbean.ware_nums > 0) {
                            obj.put("ware_id", respGoodsEditModel.ware_id)
                            obj.put("order_detail_id", pbean.id)
                            obj.put("spec_id", pbean.spec_id)
                            obj.put("price", 0)
                            obj.put("quantity", pbean.ware_nums)
                            obj.put("description", respGoodsEditModel.remark)
                            obj.put("is_gift", 2)
                            if (respGoodsEditModel.lot == "1") {
                                obj.put("lot_id", respGoodsEditModel.exchange_in_lot_select_bean.id)
                                obj.put("out_lot_id", respGoodsEditModel.exchange_out_lot_select_bean.id)
                            } else {
                                obj.put("lot_id", 0)
                                obj.put("out_lot_id", 0)
                            }
                            obj.put("debug_in_lot_name", respGoodsEditModel.exchange_in_lot_select_bean?.name)
                            obj.put("debug_out_lot_name", respGoodsEditModel.exchange_out_lot_select_bean?.name)
                        }
                    }
                    // Exit rows keep the real price, and their debug name goes under
                    // debug_in_lot_name.
                    ChaodanConst.ItemType_Exit -> {
                        if (pbean.ware_nums > 0) {
                            obj.put("ware_id", respGoodsEditModel.ware_id)
                            obj.put("order_detail_id", pbean.id)
                            obj.put("spec_id", pbean.spec_id)
                            obj.put("price", pbean.price)
                            obj.put("quantity", pbean.ware_nums)
                            obj.put("description", respGoodsEditModel.remark)
                            obj.put("is_gift", 3)
                            if (respGoodsEditModel.lot == "1") {
                                obj.put("lot_id", respGoodsEditModel.sb_goods_lot_select_bean.id)
                                obj.put("out_time", respGoodsEditModel.sb_goods_lot_select_bean.start_time)
                            } else {
                                obj.put("lot_id", 0)
                                obj.put("out_time", respGoodsEditModel.start_time)
                            }
                            obj.put("debug_in_lot_name", respGoodsEditModel.sb_goods_lot_select_bean?.name)
                        }
                    }
                    // Cash rows send price 0 with is_gift 4.
                    ChaodanConst.ItemType_Cash -> {
                        if (pbean.ware_nums > 0) {
                            obj.put("ware_id", respGoodsEditModel.ware_id)
                            obj.put("order_detail_id", pbean.id)
                            obj.put("spec_id", pbean.spec_id)
                            obj.put("price", 0)
                            obj.put("quantity", pbean.ware_nums)
                            obj.put("description", respGoodsEditModel.remark)
                            obj.put("is_gift", 4)
                            if (respGoodsEditModel.lot == "1") {
                                obj.put("lot_id", respGoodsEditModel.sb_goods_lot_select_bean.id)
                                obj.put("out_time", respGoodsEditModel.sb_goods_lot_select_bean.start_time)
                            } else {
                                obj.put("lot_id", 0)
                                obj.put("out_time", respGoodsEditModel.start_time)
                            }
                            obj.put("debug_lot_name", respGoodsEditModel.sb_goods_lot_select_bean?.name)
                        }
                    }
                }
                // An empty object means zero quantity or an unmatched item_type, so skipping it
                // keeps only real rows in the array.
                if (!obj.isEmpty()) {
                    array.add(obj)
                }
            }
        }
        if (reverse) {
            array.reverse()
        }
        return array.toJSONString()
    }

}
