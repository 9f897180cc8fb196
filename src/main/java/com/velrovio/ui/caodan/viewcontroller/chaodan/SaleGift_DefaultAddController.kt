/*
 * Drives the add-goods screen for a sale-with-gift order, where each goods entry is a row view
 * stacked inside the fragment's mixLayouts container. On init it loads goods info and builds rows,
 * either one per entry of the clicked goods' group_edit_list or a single row from the response.
 * Rows call back into this controller to copy themselves, remove themselves, pick a lot or refresh
 * the total. Submit validates every row's data and posts it as a WareModel on EventBus before
 * closing the host activity.
 */
package com.velrovio.ui.caodan.viewcontroller.chaodan

import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.velrovio.AppConfig
import com.velrovio.event.EventObject
import com.velrovio.event.LotSelectEvent
import com.velrovio.frag.ChaodanAddFragUtil
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.WareModel
import com.velrovio.ui.LotSelectActivity
import com.velrovio.ui.LotSelectParams
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType
import com.velrovio.ui.caodan.fragments.CaodanProductEditFragment
import com.velrovio.util.FuckCheckUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.ToastUtil
import com.velrovio.view.v2.CaodanSaleGift_DefaultAddView

import de.greenrobot.event.EventBus

class SaleGift_DefaultAddController(context: CaodanProductEditFragment) : ChaodanBaseController(context), CaodanSaleGift_DefaultAddView.ISaleGiftViewContext {

    override fun init() {
        super.init()
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener { checkSubmit() }
        // The row layout is built only inside the callback, so nothing exists in mixLayouts until
        // the goods info has loaded.
        getGoodInfo("0") {
            saleWithGiftAdd(it)
        }
    }

    private fun saleWithGiftAdd(respEditModel: CustomerGoodsEditModel) {
        val wareModel = fragmentContext.activityExtras?.click_goods_item_bean?.wareModel
        if (wareModel != null) {
            fragmentContext.infoView?.bindGoodsEditData(respEditModel)
            // The list must be non-empty here, because first() throws on an empty list; this first
            // entry is the model that copyView and lot selection read from later.
            fragmentContext.headFirstEditModel = fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.first()

            fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.forEachIndexed { index, customerGoodsEditModel ->
                if (index != 0) {
                    customerGoodsEditModel.sb_is_copy_data = true
                }
                fragmentContext.mixLayouts?.addView(CaodanSaleGift_DefaultAddView.newView(this@SaleGift_DefaultAddController).apply {
                    bindGoodsEditData(customerGoodsEditModel)

                })
            }
        } else {
            // With no clicked ware model, the response itself is both the head model and the data
            // for the only row.
            fragmentContext.headFirstEditModel = respEditModel
            fragmentContext.infoView?.bindGoodsEditData(respEditModel)
            fragmentContext.mixLayouts?.addView(CaodanSaleGift_DefaultAddView.newView(this).apply {
                bindGoodsEditData(respEditModel)
            })
        }
        refreshTotalPrice()
    }

    private fun checkSubmit() {
        val mixLayoutEditDatas = mixLayoutEditDatas()
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(mixLayoutEditDatas)) {
            return
        }
        // The three lot checks run only when the head model's lot is "1"; other goods skip
        // straight to the price check.
        if (fragmentContext.headFirstEditModel?.lot == "1") {
            if (!FuckCheckUtil.checkLotInfoIsOk(mixLayoutEditDatas)) {
                return
            }
            if (!FuckCheckUtil.checkLotNumberInputIsOk(mixLayoutEditDatas)) {
                return
            }
            if (!FuckCheckUtil.checkLotTimeInputStartEndIsOk(mixLayoutEditDatas)) {
                return
            }
        }
        var canPass = true
        // forEach is used rather than a short-circuiting any so that every row gets its low price
        // checked and corrected before the toast, not just the first failing one.
        mixLayoutEditViews().forEach {
            if (!it.checkFixLowPriceIsOk()) {
                canPass = false
            }
        }
        if (!canPass) {
            ToastUtil.show("不能低于最低销售，已修正价格")
            return
        }
        var wareModel = WareModel()
        // This second call re-collects the row data, so each entry's sort_time is stamped again at
        // submit time.
        wareModel.group_edit_list = mixLayoutEditDatas()
        wareModel.ware_id = fragmentContext.activityExtras?.click_goods_item_bean?.id?.toInt() ?: 0
        // hand the edited goods back to the order page
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditAdd, Bundle().apply {
            putSerializable("wareModel", wareModel)
        }))
        fragmentContext.hostActivity.finish()
    }

    private fun mixLayoutEditDatas(): MutableList<CustomerGoodsEditModel> =
        mixLayoutEditViews().mapNotNull {
            // apply changes the row's own data object and returns it, so sort_time is written into
            // the bound model; rows with no data are dropped by mapNotNull.
            it.mGoodsData?.apply {
                sort_time = System.currentTimeMillis()
            }
        }.toMutableList()

    private fun mixLayoutEditViews(): MutableList<CaodanSaleGift_DefaultAddView> {
        val count = fragmentContext.mixLayouts?.childCount ?: 0
        val views: MutableList<CaodanSaleGift_DefaultAddView> = mutableListOf()
        for (i in 0 until count) {
            // The unchecked cast assumes mixLayouts holds only CaodanSaleGift_DefaultAddView
            // children; any other child would throw here.
            val cpv = fragmentContext.mixLayouts?.getChildAt(i) as CaodanSaleGift_DefaultAddView
            views.add(cpv)
        }
        return views
    }

    /**
     * Remembers which row opened lot selection so the result event can be written back into that
     * row; while it is null the event changes nothing.
     */
    private var lotSelectView: CaodanSaleGift_DefaultAddView? = null

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        lotSelectView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        lotSelectView?.mGoodsData?.lot_id = event.bean?.id
        lotSelectView?.mGoodsData?.lot_name = event.bean?.name
        lotSelectView?.mGoodsData?.start_time = event.bean?.start_time
        lotSelectView?.mGoodsData?.end_time = event.bean?.end_time
        lotSelectView?.bindGoodsEditData(lotSelectView?.mGoodsData)
    }

    override fun openLotSelectActivity(view: CaodanSaleGift_DefaultAddView) {
        // Nothing opens, and lotSelectView stays unchanged, until a warehouse has been chosen;
        // missing ids fall back to 0.
        if (ChaodanAddFragUtil.hasSelectWareHouse()) {
            lotSelectView = view
            LotSelectActivity.startLotSelectActivity(
                fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0,
                fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0,
                0,
                0, LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.SaleWithGift)
            )
        }
    }

    override fun refreshTotalPrice() {
        // Adds up balance_money over every price_list entry of every row, e.g. two rows holding
        // 12.5 and 7.5 give 20.0. Because it goes through mixLayoutEditDatas, it also restamps
        // sort_time on every row.
        var money = 0F
        mixLayoutEditDatas().forEach {
            it.price_list?.forEach {
                money += it.balance_money
            }
        }
        fragmentContext.priceView?.tv_total_title?.text = "金额:"
        fragmentContext.priceView?.tv_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(money.toDouble())
    }

    override fun copyView() {
        // A round trip through JSON gives the new row its own object, so edits to it don't reach
        // headFirstEditModel.
        var copy = GsonUtils.fromJson(GsonUtils.toJson(fragmentContext.headFirstEditModel), CustomerGoodsEditModel::class.java)
        copy.sb_is_copy_data = true
        var v = CaodanSaleGift_DefaultAddView.newView(this)
        fragmentContext.mixLayouts?.addView(v)
        v.bindGoodsEditData(copy)
        refreshTotalPrice()
    }

    override fun removeView(view: CaodanSaleGift_DefaultAddView) {
        // The total is recomputed straight away, so the removed row's amounts drop out of the
        // shown price.
        fragmentContext.mixLayouts?.removeView(view)
        refreshTotalPrice()
    }

}
