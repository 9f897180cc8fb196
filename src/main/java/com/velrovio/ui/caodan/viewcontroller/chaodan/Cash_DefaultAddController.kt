/*
 * Fills the fragment's mixLayouts container with one CaodanCash_DefaultAddView row per edit entry
 * and keeps the price view's money total in step with those rows. init must run first: it wires
 * the submit button and loads goods info into cashAdd. On submit the rows' data is checked, packed
 * into a WareModel, posted over EventBus, and the host activity is finished. The container's
 * children hold the live data, and each total or submit reads it back from them;
 * headFirstEditModel drives copies and the lot checks, and lotSelectView routes lot picker results
 * to one row.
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
import com.velrovio.view.v2.CaodanCash_DefaultAddView
import de.greenrobot.event.EventBus

class Cash_DefaultAddController(context: CaodanProductEditFragment) : ChaodanBaseController(context), CaodanCash_DefaultAddView.ICashViewContext {

    /**
     * Set when a row opens the lot picker and never cleared, so later LotSelectEvents go to that
     * same row; while null, those events change nothing.
     */
    private var lotSelectView: CaodanCash_DefaultAddView? = null

    override fun init() {
        super.init()

        this.fragmentContext.priceView?.tv_total_submit?.let {
            it.setOnClickListener {
                checkSubmit()
            }
        }
        getGoodInfo("0") { respEditModel ->
            cashAdd(respEditModel)
        }

    }

    private fun cashAdd(respEditModel: CustomerGoodsEditModel?) {
        // An item that already carries a wareModel gets its saved group_edit_list rebuilt row by
        // row; otherwise one row is built from the fetched response.
        if (fragmentContext.activityExtras?.click_goods_item_bean?.wareModel != null) {
            fragmentContext.infoView?.bindGoodsEditData(respEditModel)

            // A null list gives null here, but an empty one makes first() throw.
            fragmentContext.headFirstEditModel = fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.first()

            // every entry after the first one is shown as a copy of the head entry
            fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.forEachIndexed { index, customerGoodsEditModel ->
                if (index != 0) {
                    customerGoodsEditModel.sb_is_copy_data = true
                }
                fragmentContext.mixLayouts?.addView(CaodanCash_DefaultAddView.newView(this).also { v -> v.bindGoodsEditData(customerGoodsEditModel) })
            }
        } else {
            fragmentContext.headFirstEditModel = respEditModel
            fragmentContext.infoView?.bindGoodsEditData(respEditModel)
            fragmentContext.mixLayouts?.addView(CaodanCash_DefaultAddView.newView(this).also { v -> v.bindGoodsEditData(respEditModel) })
        }
        // Recomputed once all rows are in the container.
        refreshTotalPrice()
    }

    /**
     * Checks run in order and stop at the first failure; the lot checks apply only when the head
     * entry's lot is "1", so lot "0" goes straight to building the WareModel.
     */
    private fun checkSubmit() {
        val viewEditDatas = mixLayoutEditDatas()
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(viewEditDatas)) {
            return
        }

        if (fragmentContext.headFirstEditModel?.lot == "1") {
            if (!FuckCheckUtil.checkLotInfoIsOk(viewEditDatas)) {
                return
            }
            if (!FuckCheckUtil.checkLotNumberInputIsOk(viewEditDatas)) {
                return
            }
            if (!FuckCheckUtil.checkLotTimeInputStartEndIsOk(viewEditDatas)) {
                return
            }
        }

        val wareModel = WareModel()
        // Reads the rows again, so sort_time is stamped anew.
        wareModel.group_edit_list = mixLayoutEditDatas()
        wareModel.ware_id = fragmentContext.activityExtras?.click_goods_item_bean?.id?.toInt() ?: 0

        val bundle = Bundle()
        bundle.putSerializable("wareModel", wareModel)
        // The result leaves only through this post under KX_ProductEditAdd, before the host
        // activity closes.
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditAdd, bundle))

        fragmentContext.hostActivity.finish()

    }

    /**
     * Returns the rows' own model objects, so the sort_time stamp changes them in place; rows
     * without mGoodsData are skipped.
     */
    private fun mixLayoutEditDatas(): List<CustomerGoodsEditModel> {
        val dst = arrayListOf<CustomerGoodsEditModel>()
        mixLayoutEditViews().forEach {
            it.mGoodsData?.let { v ->
                v.sort_time = System.currentTimeMillis()
                dst.add(v)
            }
        }
        return dst
    }

    /**
     * Every child is cast without a check, so the container must hold only these rows.
     */
    private fun mixLayoutEditViews(): List<CaodanCash_DefaultAddView> {
        val ret = arrayListOf<CaodanCash_DefaultAddView>()
        for (i in 0 until (fragmentContext?.mixLayouts?.childCount ?: 0)) {
            ret.add(fragmentContext?.mixLayouts?.getChildAt(i) as CaodanCash_DefaultAddView)
        }
        return ret
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        // Copies the chosen lot onto the row that opened the picker, then rebinds it so the
        // display shows the lot.
        this.lotSelectView?.also {
            it.mGoodsData?.sb_goods_lot_select_bean = event.bean
            it.mGoodsData?.lot_id = event.bean?.id
            it.mGoodsData?.lot_name = event.bean?.name
            it.mGoodsData?.start_time = event.bean?.start_time
            it.mGoodsData?.end_time = event.bean?.end_time
            it.bindGoodsEditData(it.mGoodsData)
        }
    }

    override fun openLotSelectActivity(view: CaodanCash_DefaultAddView) {
        // Without a chosen warehouse the picker stays closed and lotSelectView keeps its old row.
        if (!ChaodanAddFragUtil.hasSelectWareHouse()) {
            return
        }
        this.lotSelectView = view
        LotSelectActivity.startLotSelectActivity(
            fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0,
            fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0,
            0,
            0,
            LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.Cash)
        )
    }

    override fun refreshTotalPrice() {
        // Sums balance_money over every price_list entry of every row, e.g. rows holding 10.5 and
        // 4.5 give 15.0.
        var dst = 0f
        mixLayoutEditDatas()?.forEach {
            it.price_list?.forEach {
                dst += it.balance_money
            }
        }
        fragmentContext?.priceView?.let { v ->
            v.tv_total_title?.text = "金额:"
            v.tv_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(dst)
        }
    }

    override fun copyView() {
        // A JSON round trip makes a separate copy, so editing the new row leaves the head model
        // untouched; copies always come from the head entry, not the last row.
        val bs = GsonUtils.toJson(fragmentContext.headFirstEditModel)
        val model = GsonUtils.fromJson(bs, CustomerGoodsEditModel::class.java).also { it.sb_is_copy_data = true }
        val view = CaodanCash_DefaultAddView.newView(this)
        fragmentContext.mixLayouts?.addView(view)
        view.bindGoodsEditData(model)
        refreshTotalPrice()
    }

    override fun removeView(view: CaodanCash_DefaultAddView) {
        fragmentContext?.mixLayouts?.removeView(view)
        refreshTotalPrice()
    }
}
