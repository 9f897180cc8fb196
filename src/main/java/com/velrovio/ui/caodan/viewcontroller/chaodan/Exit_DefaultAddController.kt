/*
 * Runs a returns-entry screen in which each child of the fragment's mixLayouts container is a
 * CaodanExit_DefaultAddView that edits one CustomerGoodsEditModel. init fetches goods info and
 * fills the container, and headFirstEditModel then serves as the template for copied rows and as
 * the ware id for lot selection. Lot selection remembers the requesting row, and the
 * LotSelectEvent handler later writes the chosen lot into it. Submitting gathers every row's model
 * and runs the checks. It then posts the rows inside a WareModel over EventBus and finishes the
 * host activity.
 */
package com.velrovio.ui.caodan.viewcontroller.chaodan

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.velrovio.AppConfig
import com.velrovio.event.EventObject
import com.velrovio.event.LotSelectEvent
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.WareModel
import com.velrovio.ui.LotSelectActivity
import com.velrovio.ui.LotSelectParams
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType
import com.velrovio.ui.caodan.fragments.CaodanProductEditFragment
import com.velrovio.util.FuckCheckUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.view.v2.CaodanExit_DefaultAddView
import de.greenrobot.event.EventBus

/** 抄单-退货新增-默认模式 */
class Exit_DefaultAddController(context: CaodanProductEditFragment) : ChaodanBaseController(context), CaodanExit_DefaultAddView.IExitDefaultAddView {

    override fun init() {
        super.init()
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener { checkSubmit() }
        // Blanks the fetched model's start_time before any view binds it.
        getGoodInfo("1") {
            it.start_time = ""
            exitAdd(it)
        }
    }

    private fun exitAdd(respEditModel: CustomerGoodsEditModel) {
        // When the tapped item carries a wareModel, the header shows the fetched model, but the
        // rows come from the item's group_edit_list, and its first entry becomes the head model.
        if (fragmentContext.activityExtras?.click_goods_item_bean?.wareModel != null) {
            //直接使用点击数据
            fragmentContext.infoView?.apply {
                bindGoodsEditData(respEditModel)
            }
            fragmentContext.headFirstEditModel = fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.first()
            fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.forEach {
                fragmentContext.mixLayouts?.addView(CaodanExit_DefaultAddView.newView(this).apply {
                    bindGoodsEditData(it)
                })
            }
        } else {
            //使用整理后的定义数据
            fragmentContext.headFirstEditModel = respEditModel
            fragmentContext.infoView?.apply {
                bindGoodsEditData(respEditModel)
            }
            fragmentContext.mixLayouts?.addView(CaodanExit_DefaultAddView.newView(this).apply {
                bindGoodsEditData(respEditModel)
            })
        }
    }

    /**
     * Only one pending lot request is kept, so opening the picker from another row replaces the
     * target.
     */
    private var lotSelectView: CaodanExit_DefaultAddView? = null
    override fun openLotSelectActivity(view: CaodanExit_DefaultAddView) {
        lotSelectView = view
        // Missing warehouse or ware ids fall back to 0.
        LotSelectActivity.startLotSelectActivity(
            fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0,
            fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0,
            0,
            0,
            LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.Exit)
        )
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        // If no row opened the picker, lotSelectView is null and the event changes nothing;
        // otherwise the lot fields are copied and the row rebinds to show them.
        lotSelectView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        lotSelectView?.mGoodsData?.lot_id = event.bean?.id
        lotSelectView?.mGoodsData?.lot_name = event.bean?.name
        lotSelectView?.mGoodsData?.start_time = event.bean?.start_time
        lotSelectView?.mGoodsData?.end_time = event.bean?.end_time
        lotSelectView?.bindGoodsEditData(lotSelectView?.mGoodsData)
    }

    override fun refreshTotalPrice() {
        // Sums balance_money over every price entry of every row as a Float; for example, rows
        // holding 10.5 and 4.5 give 15.0 before formatting.
        var totalMoney = 0f
        mixLayoutEditDatas().forEach {
            var priceList = it.price_list
            priceList?.forEach { totalMoney += it.balance_money }
        }
        fragmentContext.priceView?.tv_total_title?.text = "金额:"
        fragmentContext.priceView?.tv_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat(totalMoney.toDouble()))
    }

    override fun copyView() {
        // The Gson round trip builds a separate object, so edits in the copied row do not touch
        // headFirstEditModel.
        val copyData = GsonUtils.fromJson(GsonUtils.toJson(fragmentContext.headFirstEditModel), CustomerGoodsEditModel::class.java)
        copyData.sb_is_copy_data = true
        fragmentContext.mixLayouts?.addView(CaodanExit_DefaultAddView.newView(this).apply {
            bindGoodsEditData(copyData)
        })
    }

    override fun removeView(view: CaodanExit_DefaultAddView) {
        fragmentContext.mixLayouts?.removeView(view)
    }

    private fun checkSubmit() {
        val list = mixLayoutEditDatas()
        // Any failed check returns early and leaves the screen open.
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(list)) {
            return
        }
        if (!FuckCheckUtil.checkPackUnitIsOk(list)) {
            return
        }
        // The lot check runs only when the head model's lot equals "1".
        if (fragmentContext.headFirstEditModel?.lot == "1") {
            //批次检测
            if (!FuckCheckUtil.caodanExitAddCheckLotIsOk(list)) {
                return
            }
        }
        //检测通过回调数据
        val wareModel = WareModel()
        // Collecting the rows again stamps sort_time on each row once more.
        wareModel.group_edit_list = mixLayoutEditDatas()
        // ware_id comes from the tapped item's id, or 0 when absent.
        wareModel.ware_id = fragmentContext.activityExtras?.click_goods_item_bean?.id?.toInt() ?: 0
        val bundle = Bundle()
        bundle.putSerializable("wareModel", wareModel)
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditAdd, bundle))
        // Finishes only after the result event has been posted.
        fragmentContext.hostActivity.finish()
    }

    private fun mixLayoutEditDatas(): MutableList<CustomerGoodsEditModel> {
        val list = mutableListOf<CustomerGoodsEditModel>()
        mixLayoutEditViews().forEach { editView ->
            editView.mGoodsData?.sort_time = System.currentTimeMillis()
            editView.mGoodsData?.let { list.add(it) }
        }
        return list
    }

    private fun mixLayoutEditViews(): MutableList<CaodanExit_DefaultAddView> {
        val list = mutableListOf<CaodanExit_DefaultAddView>()
        // Child order in mixLayouts is the row order, and an absent container yields an empty
        // list.
        for (index in 0 until (fragmentContext.mixLayouts?.childCount ?: 0)) {
            val view: CaodanExit_DefaultAddView = fragmentContext.mixLayouts?.getChildAt(index) as CaodanExit_DefaultAddView
            list.add(view)
        }
        return list
    }
}
