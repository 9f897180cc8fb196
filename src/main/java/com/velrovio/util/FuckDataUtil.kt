/*
 * Converts and totals the goods, price and order beans used by the stock, stocktaking and
 * multi-type order screens. Most data travels as WareModel groups that hold CustomerGoodsEditModel
 * items. Each item carries a price_list of PriceListBean entries, where is_large_pack == 1 marks
 * the large package and any other value counts as small. Deep copies are made by a JSON round
 * trip, so a copy holds none of the source's mutable lists. Order details are turned into edit
 * models, edited lists are merged back and sorted by sort_time, and totals, titles and deletion
 * ids are then read from the merged lists. Many functions change the passed lists or beans in
 * place rather than returning new ones.
 */
package com.velrovio.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.velrovio.R
import com.velrovio.aty.MainActivityCompanion
import com.velrovio.bean.FKGoodsListItemBean
import com.velrovio.bean.FuckListBean
import com.velrovio.bean.PriceListBean
import com.velrovio.bean.RespLotSelectItem
import com.velrovio.bean.RkspWrapBean
import com.velrovio.consts.ChaodanConst
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.model.CDGroupModel
import com.velrovio.model.CommodityHourseDetModel
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.InventoryHomeModel
import com.velrovio.model.OrderDetItem
import com.velrovio.model.OrderDetModel
import com.velrovio.model.WareModel
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlin.math.abs

object FuckDataUtil {

    /**
     * 计算从今天到保质期结束日期的天数
     */
    @JvmStatic
    fun calcExpirationDate(start_time:String,shelf_day:String,shelf_unit:String):Long {
        // Today's date string goes first and the shelf end date second. The end date is derived
        // from start_time plus shelf_day counted in shelf_unit. The boolean flag is passed to
        // timeShelf2EndTime as it stands.
        val currentDate = FuckTimeUtil.timeCurrent2yyyyMMdd()
        val shelfEndDate = FuckTimeUtil.timeShelf2EndTime(start_time,shelf_day,shelf_unit,false)
        return FuckTimeUtil.calculateDaysBetweenDates(currentDate,shelfEndDate)
    }

    @JvmStatic
    fun rkDetailListBean2PriceListBean(rkDetailListBean: FuckListBean):PriceListBean {
        // Builds one price entry from one stock-in detail row. Quantity comes from store_nums and
        // money from total_price, both parsed with str2Float. is_large_pack and spec_id are
        // strings converted with toInt, which throws NumberFormatException when they are not plain
        // integers.
        return PriceListBean().apply {
            is_large_pack = rkDetailListBean.is_large_pack.toInt()
            ware_nums = FuckFormatUtil.str2Float(rkDetailListBean.store_nums)//入库数量
            price = rkDetailListBean.price//批发价
            spec_name = rkDetailListBean.spec_name //规格名称
            balance_money = FuckFormatUtil.str2Float(rkDetailListBean.total_price)
            spec_id = rkDetailListBean.spec_id.toInt()//规格id
        }
    }

    /**
     * 列表Item转CustomerGoodsEditModel
     */
    @JvmStatic
    fun rkDetailListBean2GoodsEditModel(rkDetailListBean: FuckListBean):CustomerGoodsEditModel {
        // Identity, package, remark and shelf fields are always copied. The lot_id, lot_name and
        // time fields at the end are copied even when lot is not "1". Only the selection bean
        // depends on the lot flag.
        return CustomerGoodsEditModel().apply {
            ware_id = rkDetailListBean.ware_id
            name = rkDetailListBean.name
            pack_name = rkDetailListBean.pack_name
            lot = rkDetailListBean.lot
            remark = rkDetailListBean.remark
            spec_name = rkDetailListBean.spec_name
            spec_id = rkDetailListBean.spec_id
            shelf_unit = rkDetailListBean.shelf_unit
            shelf_day = rkDetailListBean.shelf_day
            //lot批次: 1有lot值绑定
            if ("1" == rkDetailListBean.lot) {
                // Rows without lot "1" never get a selection bean here, so
                // sb_goods_lot_select_bean keeps whatever default CustomerGoodsEditModel gives it.
                // checkPandianProductIsSame reads this bean only for lot "1" items.
                sb_goods_lot_select_bean = RespLotSelectItem().apply {
                    id = rkDetailListBean.lot_id
                    name = rkDetailListBean.lot_name
                    start_time = rkDetailListBean.start_time
                    end_time = rkDetailListBean.end_time
                }
                shelf_unit = rkDetailListBean.shelf_unit
                shelf_day = rkDetailListBean.shelf_day
            }
            lot_id = rkDetailListBean.lot_id
            lot_name = rkDetailListBean.lot_name
            start_time = rkDetailListBean.start_time
            end_time = rkDetailListBean.end_time
        }
    }

    /**
     * 查找大包装价格条目
     */
    fun findLargePackPriceBean(list:List<PriceListBean>?):PriceListBean? {
        // Returns the first entry with is_large_pack == 1. It returns null for a null list or when
        // no such entry exists. Callers across this object treat a price list as having at most
        // one large entry, so any later large entries are ignored.
        return list?.find {
            it.is_large_pack == 1
        }
    }

    /**
     * Any value other than 1 counts as small, so the first such entry is returned. Together with
     * findLargePackPriceBean, this splits a list into at most one large and one small entry for
     * all the quantity code below.
     */
    fun findSmallPackPriceBean(list:List<PriceListBean>?):PriceListBean? {
        return list?.find {
            it.is_large_pack != 1
        }
    }

    /**
     * Sums ware_nums of every large entry across all edit items into out0, and of every small
     * entry into out1. Unlike the find helpers, this counts all matching entries, not just the
     * first. A class whose total is not above zero is left out, so all-zero input gives an empty
     * string. Example: items with large 2 and 1.5 plus small 3 give 3.5 large then 3 small, each
     * followed by its spec_name.
     */
    @JvmStatic
    fun numberOfGoodsCount(model:WareModel):String {
        var outStr0 = ""
        var outStr1 = ""
        var out0 = 0.0f
        var out1 = 0.0f
        model.group_edit_list.forEach {
            val filterAlargePricePack = it.price_list.filter {
                it.is_large_pack == 1
            }
            filterAlargePricePack.forEach {
                // The label is overwritten on every match, so the spec_name of the last large
                // entry seen is the one appended.
                outStr0 = it.spec_name
                out0 += it.ware_nums
            }

            val filterSmallPricePack = it.price_list.filter {
                it.is_large_pack != 1
            }
            filterSmallPricePack.forEach {
                outStr1 = it.spec_name
                out1 += it.ware_nums
            }
        }

        return StringBuilder().apply {
            if (out0 > 0) {
                append(float2StringIgnoreEndsZeros(out0))
                append(outStr0)
            }
            if (out1 > 0) {
                append(float2StringIgnoreEndsZeros(out1))
                append(outStr1)
            }
        }.toString()
    }

    @JvmStatic
    fun numberOfWareCount(model:WareModel):String {
        // Each edit item's ware_count string is parsed and summed. The unit comes from the last
        // item. An empty group gives the formatted zero with an empty unit.
        var totalWareCount = 0.0f
        var unit = ""
        model.group_edit_list.forEach {
            totalWareCount += FuckFormatUtil.str2Float(it.ware_count)
            unit = it.unit
        }
        return "${FuckFormatUtil.float2StringV1IgnoreEndsZeros(totalWareCount)}${unit}"
    }

    /**
     * 商品集合的总成本金额
     */
    @JvmStatic
    fun productSelectListTotalPrice(list:List<WareModel>):Float {
        // Adds balance_money of every price entry of every edit item, with no filter on package
        // size or item_type. The result is a Float sum, so decimal amounts can carry rounding
        // drift.
        var totalPrice = 0.0f
        list.forEach {
            it.group_edit_list.forEach {
                it.price_list.forEach {
                    totalPrice += it.balance_money
                }
            }
        }
        return totalPrice
    }

    /**
     * 为每个价格条目保存所属商品编辑模型的克隆(克隆的price_list置空)
     */
    @JvmStatic
    fun rebuildRkOrderListV2(list:List<WareModel>) {
        // Each price entry gets its own independent copy of its parent edit model. The copy's
        // price_list is emptied so the snapshot does not carry copies of the entries, or the
        // snapshots those entries already hold. The snapshots are stored in locCloneGoodsEditModel
        // in place and nothing is returned.
        list.forEach {
            it.group_edit_list.forEach { editItem ->
                editItem.price_list.forEach {
                    it.locCloneGoodsEditModel = GsonUtils.fromJson(GsonUtils.toJson(editItem),CustomerGoodsEditModel::class.java).apply {
                        this.price_list = ArrayList()
                    }
                }
            }
        }
    }


    /**
    检查盘点商品id是否重复 1.有批号检查批号 2.无批号检查商品
     */
    @JvmStatic
    fun checkPandianProductIsSame(list:List<WareModel>):Boolean {
        // Two independent sets are used. Lot ids are collected for items with lot "1", and ware
        // ids for all other items, across every ware. A lot item and a non-lot item that share a
        // ware_id do not clash. The first repeat shows a toast and ends the check with false.
        val wareHasLotIdList = HashSet<String>()
        val wareNoLotIdList = HashSet<String>()
        list.forEach { wareModel:WareModel ->
            val list_lot = wareModel.group_edit_list.filter {
                "1" == it.lot
            }
            list_lot.forEach {
                // Relies on sb_goods_lot_select_bean being filled for lot "1" items, as the
                // converters in this object do.
                val id = it.sb_goods_lot_select_bean.id
                if (wareHasLotIdList.contains(id)) {
                    ToastUtil.show("批号重复")
                    // forEach is inline, so this return leaves checkPandianProductIsSame itself,
                    // not just the lambda. Later items are not checked.
                    return false
                }
                wareHasLotIdList.add(id)
            }

            val list_nolot = wareModel.group_edit_list.filter {
                "1" != it.lot
            }
            list_nolot.forEach {
                val wareId = it.ware_id
                if (wareNoLotIdList.contains(wareId)) {
                    ToastUtil.show("商品重复")
                    return false
                }
                wareNoLotIdList.add(wareId)
            }
        }
        return true
    }

    /**
     * GoodsEditModel转PriceListBean
     */
    @JvmStatic
    fun goodsEditModel2PriceListBean(goodsEditModel:CustomerGoodsEditModel):PriceListBean {
        // The model is copied with an emptied price_list and attached to a copy of the first price
        // entry only. Any other entries are dropped. first() throws NoSuchElementException when
        // price_list is empty.
        val cloneGoodsEditModelData = GsonUtils.fromJson(GsonUtils.toJson(goodsEditModel),CustomerGoodsEditModel::class.java).apply {
            this.price_list = ArrayList()
        }
        return GsonUtils.fromJson(GsonUtils.toJson(goodsEditModel.price_list.first()),PriceListBean::class.java).apply {
            this.locCloneGoodsEditModel = cloneGoodsEditModelData
        }
    }

    /**
     * 仓管==>出入详情标题
     */
    @JvmStatic
    fun in_out_diabo_adapter_title(model:CommodityHourseDetModel):CharSequence {
        // Builds a text such as (共3种,2.5大4小), where the large or small part is omitted when its
        // total is not above zero. Every number in the text is then colored orange.
        val rkspWrapBean = overConverWareList(model)
        rkspWrapBean.product_type_count
        val title = "(共" + rkspWrapBean.product_type_count + "种," +
                (if (rkspWrapBean.larg_num > 0f) FuckFormatUtil.float2StringV2IgnoreEndsZeros(FuckFormatUtil.bigPriceDoubleFormat(rkspWrapBean.larg_num)) + "大" else "") +
                (if (rkspWrapBean.small_num > 0f) FuckFormatUtil.float2StringV2IgnoreEndsZeros(FuckFormatUtil.bigPriceDoubleFormat(rkspWrapBean.small_num)) + "小" else "") + ")"
        val spannString = SpannableString(title)
        // Matches integers and decimals. In (共3种,2.5大4小) the colored ranges are 3, 2.5 and 4, so
        // the count of product kinds is colored as well.
        val numberPattern = Pattern.compile("\\d+(\\.\\d+)?")
        val matcherContent = numberPattern.matcher(title)
        while (matcherContent.find()) {
            val start = matcherContent.start(0)
            val end = matcherContent.end(0)
            // A new span object is created for each match because setting the same span instance
            // again would move it to the new range instead of adding a second one.
            val colorSpan = ForegroundColorSpan(FuckCommonUtils.getColor(R.color.font_orange))
            spannString.setSpan(colorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannString
    }

    @JvmStatic
    fun overConverWareList(model:CommodityHourseDetModel):RkspWrapBean {
        val out = RkspWrapBean()
        val tlist = model.list
        var out_larg_num = 0f
        tlist.forEach {
            if ("1" == it.is_large_pack) {
                out_larg_num += FuckFormatUtil.str2Float(it.store_nums)
            }
        }
        out.larg_num = out_larg_num
        var out_small_num = 0f
        tlist.forEach {
            if ("1" != it.is_large_pack) {
                out_small_num += FuckFormatUtil.str2Float(it.store_nums)
            }
        }
        out.small_num = out_small_num
        val hashGroup_Ware = HashSet<String>()
        tlist.forEach {
            hashGroup_Ware.add(it.ware_id)
        }
        out.product_type_count = hashGroup_Ware.size
        out.list = tlist
        return out
    }

    /**
     * 从各商品的价格列表中删除bean,返回剩余价格条目总数
     */
    @JvmStatic
    fun checkRemovePriceBean(list:List<CustomerGoodsEditModel>,bean:PriceListBean):Int {
        // The bean is removed from every model's price_list with remove, which matches by equals;
        // for a class without its own equals that is identity. The returned total of remaining
        // entries is 0 exactly when every list ended up empty.
        list.forEach {
            it.price_list?.remove(bean)
        }
        var priceCountAll = 0
        list.forEach {
            priceCountAll += it.price_list.size
        }
        return priceCountAll
    }

    /**
     * 检查删除GoodsModel对象
     */
    @JvmStatic
    fun checkRemoveGoodsModel(list:MutableList<CustomerGoodsEditModel>,model:CustomerGoodsEditModel):Int {
        // Removes every item whose lot_id equals the given model's, not only the model itself, and
        // returns the new size. Example: lot ids a, a, b with a model of lot a leave one item and
        // return 1. The iterator is used so removal during the loop does not throw
        // ConcurrentModificationException.
        val modelIter = list.iterator()
        while (modelIter.hasNext()) {
            val item = modelIter.next()
            if (item.lot_id == model.lot_id) {
                modelIter.remove()
            }
        }
        return list.size
    }

    /**
     * 详情列表Bean==>适配器数据源
     * 按ware_id分组,同一商品的所有Bean作为该组的价格条目.
     * @revers 是否倒序
     */
    @JvmStatic
    fun listBean2AdapterData(list:List<FuckListBean>,revers:Boolean):ArrayList<WareModel> {
        // The linked map keeps ware groups in the order each ware_id first appears. Each group
        // becomes one WareModel with a single edit model built from its first row. Every row of
        // that group adds one price entry with its own edit-model snapshot. Example: rows A1, B1,
        // A2 give [A with 2 entries, B with 1].
        val waregroupMap = linkedMapOf<String,MutableList<FuckListBean>>()
        list.forEach {
            if (!waregroupMap.containsKey(it.ware_id)) {
                waregroupMap.put(it.ware_id,ArrayList())
            }
            waregroupMap[it.ware_id]!!.add(it)
        }
        val waregroupList = ArrayList<WareModel>()
        waregroupMap.entries.forEach {
            waregroupList.add(
                WareModel().apply {
                    // toInt throws NumberFormatException when ware_id is not an integer string.
                    ware_id = it.key.toInt()
                    group_edit_list = mutableListOf(rkDetailListBean2GoodsEditModel(it.value.first()).apply {
                        price_list = ArrayList()
                    })
                    it.value.forEach {
                        group_edit_list.first().price_list.add(rkDetailListBean2PriceListBean(it).apply {
                            locCloneGoodsEditModel = rkDetailListBean2GoodsEditModel(it)
                        })
                    }
                }
            )
        }
        // Only the order of the ware groups is reversed. The entries inside a group keep row
        // order, so the earlier example becomes [B, A].
        return waregroupList.apply {
            if (revers) { this.reverse() }
        }
    }

    /**
     * 统计不重复的商品id
     */
    @JvmStatic
    fun pandianDetailProductTypeCount(list:List<FuckListBean>):Int {
        // The contains check is followed by add on a set, so each ware_id is counted once. An
        // empty list gives 0.
        val wareIds = LinkedHashSet<String>()
        list.forEach {
            if(!wareIds.contains(it.ware_id)) {
                wareIds.add(it.ware_id)
            }
        }
        return wareIds.size
    }

    /**
     * 盘点详情转商品选择列表
     */
    @JvmStatic
    fun pandianFuckList2WareList(list:List<FuckListBean>):ArrayList<WareModel> {
        // Makes one WareModel per row with no grouping, so a ware listed twice gives two
        // WareModels. The edit model is a JSON copy of the row, so fields with matching names
        // carry over. ware_id on the WareModel itself is not set here.
        return ArrayList<WareModel>().apply {
            list.forEach {
                add(WareModel().apply {
                    group_edit_list = ArrayList()
                    group_edit_list.add(GsonUtils.fromJson(GsonUtils.toJson(it),CustomerGoodsEditModel::class.java).apply {
                        this.ic_count = it.before_ware_count
                        this.unit = it.spec_name
                        //lot批次: 1有lot值绑定
                        if ("1" == it.lot) {
                            // The pre-count quantity is stored both as ic_count and inside the
                            // selection bean as safety_inventory_count. Non-lot rows instead get
                            // respGoodsEditModel with the same count and unit.
                            sb_goods_lot_select_bean = RespLotSelectItem().apply {
                                id = it.lot_id
                                name = it.lot_name
                                start_time = it.start_time
                                end_time = it.end_time
                                safety_inventory_count = it.before_ware_count
                            }
                        } else {
                            respGoodsEditModel = CustomerGoodsEditModel().apply {
                                ic_count = it.before_ware_count
                                unit = it.spec_name
                            }
                        }
                    })
                })
            }
        }
    }

    /**
     * 超单==>商品选择适配器数据部分参数的封装
     */
    @JvmStatic
    fun chaodanProductSelectAdapterNumCalcBySaleWithGift(bean:FKGoodsListItemBean):String {
        // For each edit item, only the first large and first small entry are read. ware_nums adds
        // to the sale totals and gift_ware_nums to the gift totals. Example: large ware 2, large
        // gift 1 and zero small give 数量:【售】2 then large_spec_name, then 【赠】1 then large_spec_name.
        // Labels come from the list bean, not from the price entries.
        var but_large_num = 0f
        var but_small_num = 0f
        var gou_large_num_gift = 0f
        var gou_small_num_gift = 0f
        val data = bean.wareModel
        data?.group_edit_list?.apply {
            this.forEach {
                findLargePackPriceBean(it.price_list)?.also {
                    but_large_num += it.ware_nums
                    gou_large_num_gift += it.gift_ware_nums
                }
                findSmallPackPriceBean(it.price_list)?.also {
                    but_small_num += it.ware_nums
                    gou_small_num_gift += it.gift_ware_nums
                }
            }

        }

        val temp_out = StringBuilder().apply {
            if (but_large_num > 0 || but_small_num > 0) {
                append("【售】")
                if (but_large_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_large_num))
                    append(bean.large_spec_name)
                }
                if (but_small_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_small_num))
                    append(bean.spec_name)
                }
            }
            if (gou_large_num_gift > 0 || gou_small_num_gift > 0) {
                append("【赠】")
                if (gou_large_num_gift > 0) {
                    append(float2StringIgnoreEndsZeros(gou_large_num_gift))
                    append(bean.large_spec_name)
                }
                if (gou_small_num_gift > 0) {
                    append(float2StringIgnoreEndsZeros(gou_small_num_gift))
                    append(bean.spec_name)
                }
            }
        }.toString()
        // Only a non-empty result, as judged by StringUtils.isEmpty, gets the 数量: prefix. When
        // every total is zero, the empty builder text is returned.
        return if (!StringUtils.isEmpty(temp_out)) "数量:${temp_out}" else temp_out
    }

    /**
     * 超单==>商品选择适配器数据部分参数的封装
     */
    @JvmStatic
    fun chaodanProductSelectAdapterNumCalcByExchange(bean:FKGoodsListItemBean):String {
        // Same scheme as the sale version, but with the 【换】 tag. Only ware_nums is counted and
        // gift quantities are ignored.
        var but_large_num = 0f
        var but_small_num = 0f
        val data = bean.wareModel
        data?.group_edit_list?.apply {
            this.forEach {
                findLargePackPriceBean(it.price_list)?.also {
                    but_large_num += it.ware_nums
                }
                findSmallPackPriceBean(it.price_list)?.also {
                    but_small_num += it.ware_nums
                }
            }
        }

        val temp_out = StringBuilder().apply {
            if (but_large_num > 0 || but_small_num > 0) {
                append("【换】")
                if (but_large_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_large_num))
                    append(bean.large_spec_name)
                }
                if (but_small_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_small_num))
                    append(bean.spec_name)
                }
            }
        }.toString()
        return if (!StringUtils.isEmpty(temp_out)) "数量:${temp_out}" else temp_out
    }

    /**
     * 超单==>商品选择适配器数据部分参数的封装
     */
    @JvmStatic
    fun chaodanProductSelectAdapterNumCalcByExit(bean:FKGoodsListItemBean):String {
        // Same as the exchange variant with the 【退】 tag. A null wareModel or group list leaves
        // both totals at zero, giving an empty string.
        var but_large_num = 0f
        var but_small_num = 0f
        val data = bean.wareModel
        data?.group_edit_list?.apply {
            this.forEach {
                findLargePackPriceBean(it.price_list)?.also {
                    but_large_num += it.ware_nums
                }
                findSmallPackPriceBean(it.price_list)?.also {
                    but_small_num += it.ware_nums
                }
            }
        }

        val temp_out = StringBuilder().apply {
            if (but_large_num > 0 || but_small_num > 0) {
                append("【退】")
                if (but_large_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_large_num))
                    append(bean.large_spec_name)
                }
                if (but_small_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_small_num))
                    append(bean.spec_name)
                }
            }
        }.toString()
        return if (!StringUtils.isEmpty(temp_out)) "数量:${temp_out}" else temp_out
    }

    /**
     * 超单==>商品选择适配器数据部分参数的封装
     */
    @JvmStatic
    fun chaodanProductSelectAdapterNumCalcByCash(bean:FKGoodsListItemBean):String {
        // Same as the exchange variant with the 【兑】 tag. Only positive totals produce text.
        var but_large_num = 0f
        var but_small_num = 0f
        val data = bean.wareModel
        data?.group_edit_list?.apply {
            this.forEach {
                findLargePackPriceBean(it.price_list)?.also {
                    but_large_num += it.ware_nums
                }
                findSmallPackPriceBean(it.price_list)?.also {
                    but_small_num += it.ware_nums
                }
            }
        }

        val temp_out = StringBuilder().apply {
            if (but_large_num > 0 || but_small_num > 0) {
                append("【兑】")
                if (but_large_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_large_num))
                    append(bean.large_spec_name)
                }
                if (but_small_num > 0) {
                    append(float2StringIgnoreEndsZeros(but_small_num))
                    append(bean.spec_name)
                }
            }
        }.toString()
        return if (!StringUtils.isEmpty(temp_out)) "数量:${temp_out}" else temp_out
    }

    /**
     * 超单Data数据==>CustomerGoodsEditModel结构
     */
    @JvmStatic
    fun caodanFinishData2SaleGift(list:List<WareModel>):ArrayList<CustomerGoodsEditModel> {
        // Each edit item yields two independent copies: a sale copy and a gift copy, each with its
        // price entries tagged. The sale copy then loses gift_ware_nums. The gift copy loses
        // ware_nums and balance_money. Example: an item with large ware 2 and gift 1 becomes a
        // sale row (2, gift 0) and a gift row (0, money 0, gift 1). Only the first large and first
        // small entries are zeroed.
        val out = ArrayList<CustomerGoodsEditModel>()
        list.forEach {
            it.group_edit_list?.forEach {
                val cloned = GsonUtils.fromJson(GsonUtils.toJson(it),CustomerGoodsEditModel::class.java).apply {
                    this.item_type = ChaodanConst.ItemType_Sale
                    this.price_list?.forEach {
                        it.item_type = ChaodanConst.ItemType_Sale
                    }
                }
                out.add(cloned)

                GsonUtils.fromJson(GsonUtils.toJson(it),CustomerGoodsEditModel::class.java).apply {
                    this.item_type = ChaodanConst.ItemType_Gift
                    this.price_list?.forEach {
                        it.item_type = ChaodanConst.ItemType_Gift
                    }
                }.also { out.add(it) }
            }
        }
        out.forEach {
            when (it.item_type) {
                ChaodanConst.ItemType_Sale -> {
                    findLargePackPriceBean(it.price_list)?.also { bean_large ->
                        bean_large.gift_ware_nums = 0f
                    }
                    findSmallPackPriceBean(it.price_list)?.also { bean_small ->
                        bean_small.gift_ware_nums = 0f
                    }
                }

                ChaodanConst.ItemType_Gift -> {
                    findLargePackPriceBean(it.price_list)?.also { bean_large ->
                        bean_large.ware_nums = 0f
                        bean_large.balance_money = 0f
                    }
                    findSmallPackPriceBean(it.price_list)?.also { bean_small ->
                        bean_small.ware_nums = 0f
                        bean_small.balance_money = 0f
                    }
                }
            }
        }
        // sortWith is stable. The sale and gift copies share one sort_time and the sale copy was
        // added first, so each sale row stays ahead of its gift row. Newest sort_time comes first.
        out.takeIf {
            it.size > 1
        }?.sortWith(compareByDescending { it.sort_time })
        return out
    }

    /**
     * 超单Data数据==>CustomerGoodsEditModel结构
     */
    @JvmStatic
    fun caodanFinishData2Exchange(list:List<WareModel>):ArrayList<CustomerGoodsEditModel> {
        // Each edit item becomes one JSON copy tagged as exchange, with quantities untouched.
        // Unlike the sale version, nothing is zeroed or sorted here.
        val out = ArrayList<CustomerGoodsEditModel>()
        list.forEach {
            it.group_edit_list?.forEach {
                val cloned = GsonUtils.fromJson(GsonUtils.toJson(it),CustomerGoodsEditModel::class.java).apply {
                    this.item_type = ChaodanConst.ItemType_Exchange
                    this.price_list?.forEach {
                        it.item_type = ChaodanConst.ItemType_Exchange
                    }
                }
                out.add(cloned)
            }
        }
        return out
    }

    /**
     * 超单Data数据==>CustomerGoodsEditModel结构
     */
    @JvmStatic
    fun caodanFinishData2Exit(list:List<WareModel>):ArrayList<CustomerGoodsEditModel> {
        // Same as the exchange conversion, but tagged as return (exit). Input items are left
        // unchanged because only copies are tagged.
        val out = ArrayList<CustomerGoodsEditModel>()
        list.forEach {
            it.group_edit_list?.forEach {
                val cloned = GsonUtils.fromJson(GsonUtils.toJson(it),CustomerGoodsEditModel::class.java).apply {
                    this.item_type = ChaodanConst.ItemType_Exit
                    this.price_list?.forEach {
                        it.item_type = ChaodanConst.ItemType_Exit
                    }
                }
                out.add(cloned)
            }
        }
        return out
    }

    /**
     * 超单Data数据==>CustomerGoodsEditModel结构
     */
    @JvmStatic
    fun caodanFinishData2Cash(list:List<WareModel>):ArrayList<CustomerGoodsEditModel> {
        // Same as the exchange conversion, but tagged as cash. The output keeps the order of the
        // input groups.
        val out = ArrayList<CustomerGoodsEditModel>()
        list.forEach {
            it.group_edit_list?.forEach {
                val cloned = GsonUtils.fromJson(GsonUtils.toJson(it),CustomerGoodsEditModel::class.java).apply {
                    this.item_type = ChaodanConst.ItemType_Cash
                    this.price_list?.forEach {
                        it.item_type = ChaodanConst.ItemType_Cash
                    }
                }
                out.add(cloned)
            }
        }
        return out
    }

    /**
     * 检查删除添加为0的售赠数据
     */
    @JvmStatic
    fun checkRemoveGiftCostNumZeroDatas(adapterList:CopyOnWriteArrayList<CustomerGoodsEditModel>) {
        // Both filters are taken before anything is removed, so removal cannot disturb the loops.
        // A sale row is removed when the ware_nums of its first large and first small entries are
        // both not above zero; a missing entry counts as 0. A gift row is judged the same way by
        // gift_ware_nums. remove drops the first element equal to the row.
        val list_being_checked_sale_gift = adapterList.filter {
            it.item_type == ChaodanConst.ItemType_Sale
        }
        val list_being_checked_sale_gift_gift = adapterList.filter {
            it.item_type == ChaodanConst.ItemType_Gift
        }
        list_being_checked_sale_gift.forEach {
            //检查售
            val sale_largeNum = findLargePackPriceBean(it.price_list)?.ware_nums ?: 0f
            val sale_smallNum = findSmallPackPriceBean(it.price_list)?.ware_nums ?: 0f
            if (sale_largeNum <= 0 && sale_smallNum <= 0) {
                adapterList.remove(it)
            }
        }
        list_being_checked_sale_gift_gift.forEach {
            //检查赠
            val gift_largeNum = findLargePackPriceBean(it.price_list)?.gift_ware_nums ?: 0f
            val gift_smallNum = findSmallPackPriceBean(it.price_list)?.gift_ware_nums ?: 0f
            if (gift_largeNum <= 0 && gift_smallNum <= 0) {
                adapterList.remove(it)
            }
        }
    }

    @JvmStatic
    fun chaodanAdapterSort(groupList:ArrayList<CustomerGoodsEditModel>) {
        // Sorts in place with the newest sort_time first. Lists of zero or one element are left
        // alone.
        groupList.takeIf {
            it.size > 1
        }?.sortWith(compareByDescending { it.sort_time })
    }

    /**
     * 商品选择后提交,对适配器数据与选择后的数据进行合并处理.
     * @adapterList 适配器列表数据源
     * @selectList 商品选择后更新的数据源
     * @selectType 商品选择的类型
     */
    @JvmStatic
    fun chaodanAdapterSortMerge(adapterList:ArrayList<CustomerGoodsEditModel>,selectList:ArrayList<CustomerGoodsEditModel>,selectType:ChaodanSelectActivityFromType):ArrayList<CustomerGoodsEditModel> {
        // Works on a CopyOnWriteArrayList copy, so adapterList itself is not changed, and the copy
        // can be passed to checkRemoveGiftCostNumZeroDatas. Existing rows of the selected kind are
        // dropped, where SaleWithGift drops both sale and gift rows. The new selection is
        // prepended and the result is sorted. Example: [exit e1, sale s1, gift g1] with
        // SaleWithGift and [s2, g2] becomes [s2, g2, e1] before pruning and sorting.
        val list_out = CopyOnWriteArrayList<CustomerGoodsEditModel>().apply {
            addAll(adapterList)
            when (selectType) {
                ChaodanSelectActivityFromType.SaleWithGift -> {
                    val list_sale_gift = filter {
                        it.item_type == ChaodanConst.ItemType_Sale || it.item_type == ChaodanConst.ItemType_Gift
                    }
                    list_sale_gift.forEach {
                        this.remove(it)
                    }
                }

                ChaodanSelectActivityFromType.Exchange -> {
                    val list_exchange = filter {
                        it.item_type == ChaodanConst.ItemType_Exchange
                    }
                    list_exchange.forEach {
                        this.remove(it)
                    }
                }

                ChaodanSelectActivityFromType.Exit -> {
                    val list_exit = filter {
                        it.item_type == ChaodanConst.ItemType_Exit
                    }
                    list_exit.forEach {
                        this.remove(it)
                    }
                }

                ChaodanSelectActivityFromType.Cash -> {
                    val list_cash = filter {
                        it.item_type == ChaodanConst.ItemType_Cash
                    }
                    list_cash.forEach {
                        this.remove(it)
                    }
                }

                else -> {}
            }
            // Prepending plus the stable sort means new rows stay ahead of older rows that have
            // the same sort_time. For selection types outside the four handled, nothing is removed
            // and the selection is simply added.
            addAll(0,selectList)

            if (selectType == ChaodanSelectActivityFromType.SaleWithGift) {
                checkRemoveGiftCostNumZeroDatas(this)
            }
            takeIf {
                it.size > 1
            }?.sortWith(compareByDescending { it.sort_time })
        }
        // Returns a plain ArrayList. The elements are the same objects as in both input lists.
        return ArrayList<CustomerGoodsEditModel>().apply {
            addAll(list_out)
        }
    }

    /**
     * 拼接图片
     */
    @JvmStatic
    fun joinPics(list:List<String>):String {
        // Each item is followed by a separator, and the last separator is then removed. Example:
        // [a, b] gives a|b. An empty list gives an empty string.
        val builder = StringBuilder()
        list.forEach {
            builder.append(it)
            builder.append("|")
        }
        builder.takeIf {
            it.isNotEmpty()
        }?.also {
            it.deleteCharAt(it.length - 1)
        }
        return builder.toString()
    }

    /**
     * 超单的总金额
     *
     * 仅考虑售.
     */
    @JvmStatic
    fun chaodanTotalPrice_Sale(list:List<CustomerGoodsEditModel?>):Float {
        // Only sale rows count, and null rows are skipped. return@forEach acts as continue. Gift
        // rows are excluded, and caodanFinishData2SaleGift already zeroes their balance_money.
        var out = 0f
        list.forEach {
            if (it == null || it.item_type != ChaodanConst.ItemType_Sale) {
                return@forEach
            }

            it.price_list?.forEach {
                out += it.balance_money
            }
        }
        return out
    }

    /**
     * 超单的总金额
     *
     * 仅考虑退.
     */
    @JvmStatic
    fun chaodanTotalPrice_Exit(list:List<CustomerGoodsEditModel?>):Float {
        // Only return (exit) rows count. Their balance_money is made non-negative by
        // fixOrderDetModelListData and orderDetModel2WareListV2, so this sum is positive for those
        // inputs.
        var out = 0f
        list.forEach {
            if (it == null || it.item_type != ChaodanConst.ItemType_Exit) {
                return@forEach
            }

            it.price_list?.forEach {
                out += it.balance_money
            }
        }
        return out
    }

    /**
     * 超单==>检查删除"商品为空"的group
     */
    @JvmStatic
    fun chaodanCheckRemoveGroup(list:ArrayList<CDGroupModel>) {
        // Removes every group with an empty group_edit_list. Iterator removal avoids
        // ConcurrentModificationException.
        val modelIter = list.iterator()
        while (modelIter.hasNext()) {
            val item = modelIter.next()
            if (item.group_edit_list.isEmpty()) modelIter.remove()
        }
    }

    @JvmStatic
    fun signatureTitleByGroup(list:ArrayList<CustomerGoodsEditModel>,filterItemType:Int,prefix:String):CharSequence {
        val sg_title = StringBuilder()
        val filter_list_by_itemType = list.filter {
            it.item_type == filterItemType
        }
        var large_num_item_type = 0f
        var small_num_item_type = 0f
        filter_list_by_itemType.forEach {
            val large_num_bean: Float
            val small_num_bean: Float
            if (it.item_type == ChaodanConst.ItemType_Gift) {
                large_num_bean = findLargePackPriceBean(it.price_list)?.gift_ware_nums ?: 0f
                small_num_bean = findSmallPackPriceBean(it.price_list)?.gift_ware_nums ?: 0f
            } else {
                large_num_bean = findLargePackPriceBean(it.price_list)?.ware_nums ?: 0f
                small_num_bean = findSmallPackPriceBean(it.price_list)?.ware_nums ?: 0f
            }
            large_num_item_type += large_num_bean
            small_num_item_type += small_num_bean
        }
        if (large_num_item_type > 0 || small_num_item_type > 0) {
            sg_title.append(prefix)
            if (large_num_item_type > 0) {
                sg_title.append(float2StringIgnoreEndsZeros(large_num_item_type)).append("大")
            }
            if (small_num_item_type > 0) {
                sg_title.append(float2StringIgnoreEndsZeros(small_num_item_type)).append("小")
            }
        }
        return sg_title.toString()
    }

    @JvmStatic
    fun cloneCustomerGoodsEditModel(model:CustomerGoodsEditModel):CustomerGoodsEditModel {
        // Deep copy through a new default Gson. Fields Gson skips, such as transient ones, come
        // back with their default values.
        return Gson().toJson(model).let {
            return@let Gson().fromJson(it,CustomerGoodsEditModel::class.java)
        }
    }

    /**
     * 去除PriceListBean中数量为0的条目
     * @return 新的列表(元素与数据源共用,价格条目会在原对象中被删除)
     */
    @JvmStatic
    fun removePriceListUnit0Data(list:List<WareModel>):ArrayList<WareModel> {
        // Only the outer list is new. The ware, edit and price objects are shared, so entries
        // whose ware_nums is not above zero are removed from the caller's lists too. An entry with
        // ware_nums 0 is removed even when its gift_ware_nums is positive.
        val list_ = ArrayList(list)
        list_.forEach {
            it.group_edit_list.forEach {
                val pliter = it.price_list.iterator()
                while (pliter.hasNext()) {
                    pliter.next().apply {
                        if (this.ware_nums <= 0) {
                            pliter.remove()
                        }
                    }
                }
            }
        }
        return list_
    }

    @JvmStatic
    fun filterCaodanProductList(list:List<FKGoodsListItemBean>):ArrayList<FKGoodsListItemBean> {
        val out = ArrayList<FKGoodsListItemBean>()
        MainActivityCompanion.orderConfigSettingModel.takeIf {
            it?.hasConfigChaodanSaleGiftExchangeProductViewerCountFilter() ?: false
        }?.also {
            out.addAll(list.filter {
                FuckFormatUtil.str2Float(it.inventory_count) > 0f
            })
        } ?: out.addAll(list)
        return out
    }

    /**
     *存在退单数据
     */
    @JvmStatic
    fun hashExitProductInfo(list:ArrayList<CustomerGoodsEditModel>):Boolean {
        // Returns true if any row is return (exit). An empty list gives false.
        var hashExitData = false
        list.forEach {
            if (it.item_type == ChaodanConst.ItemType_Exit) {
                hashExitData = true
            }
        }
        return hashExitData
    }

    /**
     *是否只有退单数据
     */
    @JvmStatic
    fun isOnlyExitProduct(list:ArrayList<CustomerGoodsEditModel>):Boolean {
        // Returns false as soon as any row is not return (exit), since the flag never turns back
        // to true. An empty list gives true.
        var onlyHasExitData = true
        list.forEach {
            if (it.item_type != ChaodanConst.ItemType_Exit) {
                onlyHasExitData = false
            }
        }
        return onlyHasExitData
    }

    /**
     * 修复订单数据
     */
    fun fixOrderDetModelListData(orderDetail:OrderDetModel?):ArrayList<CustomerGoodsEditModel> {
        // The list is new but the edit models are shared with orderDetail, so every change below
        // also shows in the order detail. A null detail gives an empty list. item_type is derived
        // from is_gift and copied onto every price entry before the later steps read it.
        val out = ArrayList<CustomerGoodsEditModel>(orderDetail?.list ?: ArrayList())
        out.forEach { editModel ->
            editModel.item_type = ChaodanConst.isGift2ItemType(editModel.is_gift)
            editModel.price_list.forEach {
                it.item_type = editModel.item_type
            }
        }
        out.filter {
            it.item_type == ChaodanConst.ItemType_Exit
        }.forEach {
            it?.price_list?.forEach {
                // Return amounts are stored as absolute values, so -12.5 becomes 12.5 for the
                // return totals.
                it?.balance_money = abs(it.balance_money)
            }
        }
        out.forEach {
            if (it.item_type == ChaodanConst.ItemType_Gift) {
                //取第一个非空备注
                it.gift_remark = it.price_list?.firstOrNull { priceListBean ->
                    !StringUtils.isEmpty(priceListBean.remark)
                }?.remark ?: ""
                // Gift quantities arrive in ware_nums and are moved into gift_ware_nums, for the
                // first large and first small entry only. Example: a large ware_nums of 2 becomes
                // gift_ware_nums 2 and ware_nums 0.
                findLargePackPriceBean(it.price_list)?.also { bean ->
                    bean.gift_ware_nums = bean.ware_nums
                    bean.ware_nums = 0f
                }
                findSmallPackPriceBean(it.price_list)?.also { bean ->
                    bean.gift_ware_nums = bean.ware_nums
                    bean.ware_nums = 0f
                }
            } else {
                // For non-gift rows the remark comes from the first price entry. first() throws
                // when price_list is empty, and ?. only guards against a null list.
                it.remark = it.price_list?.first()?.remark
            }
        }
        //回显批号信息
        out.forEach {
            // Exchange rows get two selection beans, one built from the lot_* fields and one from
            // the out_lot_* fields. All other lot rows get a single sb_goods_lot_select_bean.
            if ("1" == it.lot) {
                if (it.item_type == ChaodanConst.ItemType_Exchange) {
                    it.exchange_in_lot_select_bean = RespLotSelectItem().apply {
                        id = it.lot_id
                        name = it.lot_name
                        start_time = it.start_time
                        end_time = it.end_time
                    }
                    it.exchange_out_lot_select_bean = RespLotSelectItem().apply {
                        id = it.out_lot_id
                        name = it.out_lot_name
                        start_time = it.out_start_time
                        end_time = it.out_end_time
                    }
                } else {
                    it.sb_goods_lot_select_bean = RespLotSelectItem().apply {
                        id = it.lot_id
                        name = it.lot_name
                        start_time = it.start_time
                        end_time = it.end_time
                    }
                }
            }
        }
        return out
    }

    /**
     * 新的超单列表详情数据结构解析OrderDetItem
     */
    @JvmStatic
    fun orderDetModel2WareListV3(orderDetail:OrderDetModel?):ArrayList<OrderDetItem> {
        // A null detail gives an empty list. Each sale or gift row becomes its own OrderDetItem.
        // Then three more items are always appended, holding the exchange, return and cash rows,
        // even when those are empty. Example: two sales and one gift give 6 items. Rows of any
        // other item_type are dropped.
        val wareList = ArrayList<OrderDetItem>()
        if (orderDetail == null) return wareList
        orderDetail.list.forEach {
            if (it.item_type == ChaodanConst.ItemType_Sale || it.item_type == ChaodanConst.ItemType_Gift) {
                val model = OrderDetItem()
                model.saleGiftGoods = it
                wareList.add(model)
            }
        }
        OrderDetItem().apply {
            this.list = orderDetail.list.filter {
                it.item_type == ChaodanConst.ItemType_Exchange
            }
            wareList.add(this)
        }
        OrderDetItem().apply {
            this.list = orderDetail.list.filter {
                it.item_type == ChaodanConst.ItemType_Exit
            }
            wareList.add(this)
        }
        OrderDetItem().apply {
            this.list = orderDetail.list.filter {
                it.item_type == ChaodanConst.ItemType_Cash
            }
            wareList.add(this)
        }
        return wareList
    }

    /**
     * 新的超单列表详情数据结构解析
     */
    @JvmStatic
    fun newOrderDetModel2GoodsList(orderDetail:OrderDetModel?):ArrayList<CustomerGoodsEditModel> {
        // Reads list2, not list. An entry with saleGiftGoods adds just that model. Otherwise the
        // entry's list items are added in order, and empty entries add nothing. A null detail
        // gives an empty list.
        val dataOut = ArrayList<CustomerGoodsEditModel>()
        orderDetail?.also {
            it.list2?.forEach {
                if (it.saleGiftGoods != null) {
                    dataOut.add(it.saleGiftGoods!!)
                } else if (!it.list.isNullOrEmpty()) {
                    it.list.forEach {
                        dataOut.add(it)
                    }
                }
            }
        }

        return dataOut
    }

    /**
     * 超单列表详情转入界面时数据结构解析
     */
    @JvmStatic
    fun orderDetModel2WareListV2(ordderDetail:OrderDetModel):ArrayList<CDGroupModel> {
        // Groups rows by item_type in the order each type first appears. item_type is set from
        // is_gift first, so the grouping and the copies made below both see it.
        val groupsByItemType = LinkedHashMap<Int,CDGroupModel>()
        //根据is_gift初始化item_type
        ordderDetail.list?.forEach {
            it.item_type = ChaodanConst.isGift2ItemType(it.is_gift)
        }
        ordderDetail.list.forEach {
            if (!groupsByItemType.containsKey(it.item_type)) {
                groupsByItemType.put(it.item_type,CDGroupModel.buildGroupModel(it.item_type,ArrayList()))
            }
        }
        ordderDetail.list.forEach {
            val groupItem = groupsByItemType[it.item_type]
            if ("1" == it.lot) {
                // A lot row is added when its group has no model with the same ware_id, or when
                // the first such model has a different lot_id. Only that first model is compared.
                when (val model = findEditModelInGroupByWareId(groupItem!!,it.ware_id)) {
                    null -> groupItem.group_edit_list.add(listItemGoodsEditModel2NewGoodsEditModel(it))
                    else -> {
                        if (model.lot_id != it.lot_id) {
                            groupItem.group_edit_list.add(listItemGoodsEditModel2NewGoodsEditModel(it))
                        }
                    }
                }
            } else {
                // A non-lot row is added only when the group has no model with its ware_id yet.
                // Later rows for the same ware are dropped together with their price entries.
                val model = findEditModelInGroupByWareId(groupItem!!,it.ware_id)
                when (model) {
                    null -> groupItem.group_edit_list.add(listItemGoodsEditModel2NewGoodsEditModel(it))
                    else -> {}
                }
            }
        }
        val dataOut = ArrayList<CDGroupModel>()
        groupsByItemType.entries.forEach {
            dataOut.add(it.value)
        }
        dataOut.forEach {
            it.group_edit_list.forEach { editModel ->
                editModel.price_list.forEach {
                    // Price entries take the item_type of their edit model, which the price-based
                    // counters such as balance_count and delete_order_ids read.
                    it.item_type = editModel.item_type
                }
            }
        }
        // Keys are unique item_types, so there is at most one return (exit) group. Its amounts are
        // made absolute, as in fixOrderDetModelListData.
        val exitGroup = dataOut.firstOrNull {
            it.item_type == ChaodanConst.ItemType_Exit
        }
        exitGroup?.group_edit_list?.forEach {
            it?.price_list?.forEach {
                it?.balance_money = abs(it.balance_money)
            }
        }
        dataOut.forEach {
            // Each group's rows end up in reverse order. Example: sale rows A(lot x), A(lot y), B
            // become [B, A-y, A-x].
            it.group_edit_list.reverse()
        }
        return dataOut
    }

    private fun findEditModelInGroupByWareId(groupItem:CDGroupModel,wareId:String):CustomerGoodsEditModel? {
        // Returns the first model with an equal ware_id, or null.
        return groupItem.group_edit_list.find {
            it.ware_id == wareId
        }
    }

    private fun listItemGoodsEditModel2NewGoodsEditModel(orderGoodsEditModel:CustomerGoodsEditModel):CustomerGoodsEditModel {
        // Works on a JSON copy, so the order's own row is left unchanged. For gift rows,
        // gift_remark takes the last non-empty remark, because each later match overwrites it.
        // Quantities are moved from ware_nums to gift_ware_nums on the copy's first large and
        // small entries.
        return GsonUtils.fromJson(GsonUtils.toJson(orderGoodsEditModel),CustomerGoodsEditModel::class.java).apply {
            if (orderGoodsEditModel.item_type == ChaodanConst.ItemType_Gift) {
                //取最后一个非空备注
                var gift_remark = ""
                orderGoodsEditModel.price_list?.forEach {
                    it.takeIf {
                        !StringUtils.isEmpty(it.remark)
                    }?.also {
                        gift_remark = it.remark
                    }
                }
                this?.gift_remark = gift_remark
                findLargePackPriceBean(this.price_list)?.also { bean ->
                    bean.gift_ware_nums = bean.ware_nums
                    bean.ware_nums = 0f
                }
                findSmallPackPriceBean(this.price_list)?.also { bean ->
                    bean.gift_ware_nums = bean.ware_nums
                    bean.ware_nums = 0f
                }
            } else {
                // first() throws when price_list is empty, and ?. only covers a null list.
                this.remark = orderGoodsEditModel.price_list?.first()?.remark
            }

            //回显批号信息
            if ("1" == this.lot) {
                if (this.item_type == ChaodanConst.ItemType_Exchange) {
                    this.exchange_in_lot_select_bean = RespLotSelectItem().apply {
                        id = orderGoodsEditModel.lot_id
                        name = orderGoodsEditModel.lot_name
                        start_time = orderGoodsEditModel.start_time
                        end_time = orderGoodsEditModel.end_time
                    }
                    this.exchange_out_lot_select_bean = RespLotSelectItem().apply {
                        id = orderGoodsEditModel.out_lot_id
                        name = orderGoodsEditModel.out_lot_name
                        start_time = orderGoodsEditModel.out_start_time
                        end_time = orderGoodsEditModel.out_end_time
                    }
                } else {
                    this.sb_goods_lot_select_bean = RespLotSelectItem().apply {
                        id = orderGoodsEditModel.lot_id
                        name = orderGoodsEditModel.lot_name
                        start_time = orderGoodsEditModel.start_time
                        end_time = orderGoodsEditModel.end_time
                    }
                }
            }
        }
    }

    /**
     * 计算总的商品数量:售赠合并
     */
    @JvmStatic
    fun balance_count(groupList:ArrayList<CustomerGoodsEditModel>):Float {
        // Each price entry is judged by its own item_type. Gift entries add gift_ware_nums and all
        // others add ware_nums. Large and small counts are added together without conversion.
        // Example: sale entries 2 large and 3 small plus a gift entry of 1 give 6.
        var num_balance = 0.0f
        groupList.forEach {
            it.price_list.forEach {
                if (it.item_type == ChaodanConst.ItemType_Gift) {
                    num_balance += it.gift_ware_nums
                } else {
                    num_balance += it.ware_nums
                }
            }
        }
        return num_balance
    }

    /**
     * 计算需要删除的PriceBean的id(订单中存在但编辑后数量为0或已移除)
     */
    @JvmStatic
    fun delete_order_ids(orderDetModel:OrderDetModel,groupList:ArrayList<CustomerGoodsEditModel>):String {
        // Collects every price entry id present in the stored order.
        val orderDetModel_ids = HashSet<String>()
        orderDetModel.list.forEach {
            it.price_list.forEach {
                orderDetModel_ids.add(it.id)
            }
        }

        // An edited entry's id is kept only if its quantity is positive, using gift_ware_nums for
        // gift entries and ware_nums for the rest.
        val groupList_ids = HashSet<String>()
        groupList.forEach {
            it.price_list.forEach {
                when (it.item_type) {
                    ChaodanConst.ItemType_Gift -> if (it.gift_ware_nums > 0) {
                        groupList_ids.add(it.id)
                    }

                    else -> if (it.ware_nums > 0) {
                        groupList_ids.add(it.id)
                    }
                }
            }
        }

        // Ids that were in the order but are not kept form the result. Example: order ids {1,2,3}
        // with edited 1 (qty 2) and 2 (qty 0) give 2 and 3. Ids only in the edited list do not
        // matter. The joined order follows HashSet iteration, not the order's row order.
        val differIds = orderDetModel_ids.minus(groupList_ids)
        val delete_order_ids = StringBuilder()
        differIds.forEach {
            delete_order_ids.append(it).append(",")
        }
        if (delete_order_ids.isNotEmpty()) {
            delete_order_ids.deleteCharAt(delete_order_ids.length - 1)
        }
        return delete_order_ids.toString()
    }

    /**
     *  将gift模型的数据处理,映射到目标sale模型.(售赠合并)
     */
    fun mappingData(giftEditModel:CustomerGoodsEditModel,saleEditModel:CustomerGoodsEditModel) {
        //sale模型
        val largePriceBeanSale = findLargePackPriceBean(saleEditModel?.price_list)
        // The sale model's first large and small entries, or null.
        val smallPriceBeanSale = findSmallPackPriceBean(saleEditModel?.price_list)
        //gift边模型
        val largePriceBeanGift = findLargePackPriceBean(giftEditModel?.price_list)
        val smallPriceBeanGift = findSmallPackPriceBean(giftEditModel?.price_list)

        // When the sale model has no large entry, the gift's large entry object itself is inserted
        // at index 0, keeping large before small. When it has one, only gift_ware_nums is copied.
        // Small entries follow the same rule but are appended at the end. gift_remark is always
        // overwritten.
        if (largePriceBeanSale == null) {
            largePriceBeanGift?.also {
                saleEditModel.price_list?.add(0,it)
            }
        } else {
            largePriceBeanGift?.also {
                largePriceBeanSale.gift_ware_nums = largePriceBeanGift.gift_ware_nums
            }
        }
        if (smallPriceBeanSale == null) {
            smallPriceBeanGift?.also {
                saleEditModel.price_list?.add(smallPriceBeanGift)
            }
        } else {
            smallPriceBeanGift?.also {
                smallPriceBeanSale.gift_ware_nums = smallPriceBeanGift.gift_ware_nums
            }
        }

        saleEditModel.gift_remark = giftEditModel.gift_remark
    }

    /**
     * 超单==>从已选的商品列表选择商品后,对packList进行智能填充.
     */
    @JvmStatic
    fun fixSmartPackage(extraWareList:ArrayList<WareModel>,netRespList:List<FKGoodsListItemBean>,giftsList:ArrayList<CustomerGoodsEditModel>,fromType:ChaodanSelectActivityFromType) {
        //售赠合并
        if (fromType== ChaodanSelectActivityFromType.SaleWithGift) {
            //售赠商品信息映射合并
            val mutableMatchList = ArrayList<CustomerGoodsEditModel>()
            // Only SaleWithGift merges gifts. Each gift is merged into the first edit item in
            // extraWareList with the same ware_id. For lot items, the lot selection ids must also
            // be equal. return@giftLoop ends this gift's lambda, so one gift merges at most once,
            // even from inside the for loop.
            giftsList.forEach giftLoop@{ giftEditModel ->
                for (fromModel in extraWareList) {
                    fromModel.group_edit_list?.forEach {
                        if (giftEditModel.ware_id == it.ware_id) {
                            //有批号的判断批号是否相同.
                            if ("1" == giftEditModel.lot) {
                                if (giftEditModel.sb_goods_lot_select_bean != null &&
                                    it.sb_goods_lot_select_bean != null &&
                                    giftEditModel.sb_goods_lot_select_bean.id == it.sb_goods_lot_select_bean.id
                                ) {
                                    mappingData(giftEditModel,it)
                                    mutableMatchList.add(giftEditModel)
                                    return@giftLoop
                                } else {
                                    // A same-ware item with a different lot does not stop the
                                    // search, so a later item can still match.
                                    F.out("批号不一样 giftEditModel=${giftEditModel}")
                                }
                            } else {
                                mappingData(giftEditModel,it)
                                mutableMatchList.add(giftEditModel)
                                return@giftLoop
                            }
                        }
                    }
                }
            }

            val notMatchList = ArrayList<CustomerGoodsEditModel>()
            giftsList.forEach {
                // contains matches by equals. Gifts that were never merged go on to the second
                // stage.
                if (!mutableMatchList.contains(it)) {
                    notMatchList.add(it)
                }
            }

            //未映射的赠品加入到相同商品的分组中
            val mutableMatchList_ = ArrayList<CustomerGoodsEditModel>()
            notMatchList.forEach notMatchLoop@{ notMatchModel ->
                for (fromModel in extraWareList) {
                    var hasMatchThisGoods = false
                    // Every visited WareModel's list is replaced by a CopyOnWriteArrayList copy
                    // before the scan, so the add below goes into that new copy. The gift is added
                    // to the first ware holding any item with the same ware_id, for example the
                    // same ware under another lot.
                    fromModel.group_edit_list = CopyOnWriteArrayList<CustomerGoodsEditModel>(fromModel.group_edit_list)
                    fromModel.group_edit_list?.forEach {
                        if (notMatchModel.ware_id == it.ware_id) {
                            hasMatchThisGoods = true
                        }
                    }
                    if (hasMatchThisGoods) {
                        fromModel.group_edit_list.add(notMatchModel)
                        mutableMatchList_.add(notMatchModel)
                        return@notMatchLoop
                    }
                }
            }
            val wareModuleNotMatchList = ArrayList<CustomerGoodsEditModel>()
            notMatchList.forEach {
                if (!mutableMatchList_.contains(it)) {
                    wareModuleNotMatchList.add(it)
                }
            }
            // Gifts with no ware in extraWareList are grouped by ware_id into new WareModels. Each
            // group's item_type comes from its first gift, and ware_id uses toInt, which throws
            // for non-integer ids.
            val forType_1_Group = wareModuleNotMatchList.groupBy {
                it.ware_id
            }
            val outTo = ArrayList<WareModel>()
            forType_1_Group.forEach { (t, u) ->
                WareModel().apply {
                    ware_id = t.toInt()
                    item_type = u.first().item_type
                    group_edit_list = ArrayList<CustomerGoodsEditModel>()
                    u.forEach {
                        group_edit_list.add(it)
                    }
                }.also {
                    outTo.add(it)
                }
            }
            // The new gift-only wares are placed ahead of the existing ones, in groupBy's
            // first-seen order.
            extraWareList.addAll(0,outTo)
        }

        //价格参数智能填充
        extraWareList.forEach { wareModel ->
            netRespList.forEach { netItem ->
                if (netItem.id == wareModel.ware_id.toString()) {
                    wareModel.group_edit_list?.forEach { editModel ->
                        if (editModel.price_list.size != netItem.packList.size) {
                            // also returns its receiver, so the elvis branch runs only when no
                            // large entry exists. The server's own bean object, not a copy, is
                            // then inserted at index 0. Small entries are appended the same way.
                            // Example: an edit model with only a small entry gains the pack list's
                            // large entry at the front.
                            findLargePackPriceBean(editModel.price_list)?.also {
                            } ?: findLargePackPriceBean(netItem.packList)?.also {
                                editModel.price_list.add(0,it)
                            }
                            findSmallPackPriceBean(editModel.price_list)?.also {
                            } ?: findSmallPackPriceBean(netItem.packList)?.also {
                                editModel.price_list.add(it)
                            }
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun groupList2WareModuleList(list:ArrayList<CustomerGoodsEditModel>):ArrayList<WareModel> {
        // Buckets rows by item_type values 1 through 5 in ascending order. Empty buckets are
        // skipped, and rows with any other item_type are left out.
        val out = ArrayList<WareModel>()

        filterInsertList(out,list,1)
        filterInsertList(out,list,2)
        filterInsertList(out,list,3)
        filterInsertList(out,list,4)
        filterInsertList(out,list,5)
        return out
    }

    fun filterInsertList(wareList:ArrayList<WareModel>,adapterList:ArrayList<CustomerGoodsEditModel>,itemType:Int) {
        // filter returns a new list but shares the edit models, so the WareModel's group_edit_list
        // holds the adapter's own objects.
        val filterList = adapterList.filter {
            it.item_type == itemType
        }
        if (filterList.isNotEmpty()) {
            val wareModel = WareModel().apply {
                this.item_type = itemType
                this.group_edit_list = filterList
            }
            wareList.add(wareModel)
        }
    }

    /**
     * 去除重复数据
     */
    @JvmStatic
    fun filterDuplicateData(list:List<InventoryHomeModel.IList>):List<InventoryHomeModel.IList> {
        // set.add returns false for a ware_name already seen, so the first item for each name is
        // kept in input order. Later duplicates are dropped even if their other fields differ.
        val result = mutableSetOf<String>()
        val filteredList = mutableListOf<InventoryHomeModel.IList>()
        for (item in list) {
            if (result.add(item.ware_name)) {
                filteredList.add(item)
            }
        }
        return filteredList
    }

    /**
     * 计算商品种类总数,wareId相同的算做同一商品
     */
    @JvmStatic
    fun productTypeCountByWareList(group_edit_list:ArrayList<CustomerGoodsEditModel>):Int {
        // Counts distinct ware_id values, so different lots or item types of one ware count once.
        // An empty list gives 0.
        val list_id_distinct = HashSet<String>()
        group_edit_list.forEach {
            list_id_distinct.add(it.ware_id)
        }
        return list_id_distinct.size
    }

    /**
     * 计算商品种类总数,wareId相同的算做同一商品
     */
    @JvmStatic
    fun productTypeCountByGroupList(list:ArrayList<CustomerGoodsEditModel>):Int {
        // Same distinct ware_id count as productTypeCountByWareList.
        val list_id_distinct = HashSet<String>()
        list.forEach {
            list_id_distinct.add(it.ware_id)
        }
        return list_id_distinct.size
    }

    @JvmStatic
    fun reversedList(list:ArrayList<CustomerGoodsEditModel>):ArrayList<CustomerGoodsEditModel> {
        // reversed builds a new list and leaves the input as it was. It is then wrapped into an
        // ArrayList.
        val outputList = list.reversed()
        return ArrayList<CustomerGoodsEditModel>(outputList)
    }

    @JvmStatic
    fun goodsEditModel2FKGoodsListItemBean(goodsEditModel:CustomerGoodsEditModel):FKGoodsListItemBean {
        // Wraps the given model, not a copy, into the list the new WareModel already holds.
        // ware_id is parsed with str2Int.
        val wareModel = WareModel().apply {
            ware_id = FuckFormatUtil.str2Int(goodsEditModel.ware_id)
            this.group_edit_list.add(goodsEditModel)
        }
        return FKGoodsListItemBean().apply {
            this.id = goodsEditModel.ware_id
            this.wareModel = wareModel
        }
    }

    @JvmStatic
    fun removeSameWareIdInList(wareId:Int,list:MutableList<WareModel>) {
        // Removes every WareModel with that ware_id, not only the first. Iterator removal avoids
        // ConcurrentModificationException.
        val modelIter = list.iterator()
        while (modelIter.hasNext()) {
            val item = modelIter.next()
            if (item.ware_id == wareId) modelIter.remove()
        }
    }

}
