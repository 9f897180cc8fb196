/*
 * Drives the editing screen for one existing exit goods line. After fetching goods info, it fills
 * the fragment's edit model, puts a single CaodanExit_FixUpdateView into mixLayouts and wires up
 * the submit button. The view's mGoodsData is the shared state: lot selection events write into
 * it, refreshTotalPrice sums its price_list, and checkSubmit validates it and posts it over
 * EventBus before closing the host activity. exit_FixUpdateView stays null until the fetch
 * callback in init runs.
 */
package com.velrovio.ui.caodan.viewcontroller.chaodan

import android.os.Bundle
import com.velrovio.AppConfig
import com.velrovio.event.EventObject
import com.velrovio.event.LotSelectEvent
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.ui.LotSelectActivity
import com.velrovio.ui.LotSelectParams
import com.velrovio.ui.caodan.ChaodanAddActivityFromType
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType
import com.velrovio.ui.caodan.fragments.CaodanProductEditFragment
import com.velrovio.util.FuckCheckUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.view.v2.CaodanExit_FixUpdateView
import de.greenrobot.event.EventBus

class Exit_FixUpdateController(context: CaodanProductEditFragment) : ChaodanBaseController(context), CaodanExit_FixUpdateView.IExitFixUpdateView {

    /**
     * Created in exitFixUpdate; its mGoodsData is the model that the later steps read and change.
     */
    private var exit_FixUpdateView: CaodanExit_FixUpdateView ?=null

    override fun init() {
        super.init()
        // The model is patched with the fetched goodInfo before it is bound, and the ConfirmFahuo
        // lock runs only after the view exists, so this order matters.
        getGoodInfo("1"){
            goodInfo->
            fixReplaceExtGoodsEditModelFiled(fragmentContext.activityExtras?.item_update_model,goodInfo)
            exitFixUpdate(fragmentContext.activityExtras?.item_update_model)
            disableClickIfFromConfirmFahuo()
        }
    }

    private fun exitFixUpdate(updateEditModel: CustomerGoodsEditModel?) {
        fragmentContext.headFirstEditModel = updateEditModel
        fragmentContext.infoView?.bindGoodsEditData(updateEditModel)
        // Clearing mixLayouts first leaves exactly one edit view in the container each time this
        // runs.
        fragmentContext.mixLayouts?.removeAllViews()
        exit_FixUpdateView = CaodanExit_FixUpdateView.newView(this)
        exit_FixUpdateView?.bindGoodsEditData(updateEditModel)
        fragmentContext.mixLayouts?.addView(exit_FixUpdateView)

        fragmentContext.priceView?.let {
            it.tv_total_submit?.setOnClickListener { checkSubmit() }
        }

        refreshTotalPrice()
    }

    private fun disableClickIfFromConfirmFahuo(){
        fragmentContext.activityExtras?.let {
            if (it.chaodanAddActivityFromType== ChaodanAddActivityFromType.ConfirmFahuo){
                exit_FixUpdateView?.disableClickIfFromConfirmFahuo()
            }
        }
    }
    override fun openLotSelectActivity(view: CaodanExit_FixUpdateView) {
        // A missing warehouse id or ware_id falls back to 0.
        LotSelectActivity.startLotSelectActivity(
                fragmentContext.activityExtras?.warehouseId?.toInt()?:0,
                fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0
                , 0,0
                , LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.Exit)
        )
    }

    /**
     * Sums balance_money over price_list, so 12.5 and 7.5 give 20.0; with no view, data or list,
     * the total shown is 0.
     */
    override fun refreshTotalPrice() {
        var price : Float =0.0F
        exit_FixUpdateView?.mGoodsData?.let {
            goodsEditModel->
            goodsEditModel.price_list?.forEach {
                priceListBean ->
                price += priceListBean.balance_money
            }
        }
        fragmentContext.priceView?.tv_total_title?.setText("金额:")
        fragmentContext.priceView?.tv_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat(price))
    }

    /**
     * The checks run in order and the first failure stops submission; the lot check applies only
     * when the head model's lot equals "1".
     */
    private fun checkSubmit(){
        val checkList= mutableListOf(exit_FixUpdateView?.mGoodsData!!)
        if(!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(checkList)) return

        if(!FuckCheckUtil.checkPackUnitIsOk(checkList)) return
        if(fragmentContext.headFirstEditModel?.lot=="1"){
            if(!FuckCheckUtil.caodanExitAddCheckLotIsOk(checkList)) return
        }
        val bundle = Bundle()
        // sort_time is set to the current time before the model is sent under
        // KX_ProductEditFixUpdate, after which the host activity finishes.
        bundle.putSerializable("editModel",exit_FixUpdateView?.mGoodsData?.apply { sort_time = System.currentTimeMillis() })
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditFixUpdate,bundle))
        fragmentContext.hostActivity.finish()

    }

    /**
     * Copies the chosen lot's id, name and time range into the goods model and rebinds the view so
     * it shows them; a null bean sets these fields to null.
     */
    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        exit_FixUpdateView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        exit_FixUpdateView?.mGoodsData?.lot_id = event.bean?.id
        exit_FixUpdateView?.mGoodsData?.lot_name = event.bean?.name
        exit_FixUpdateView?.mGoodsData?.start_time = event?.bean?.start_time
        exit_FixUpdateView?.mGoodsData?.end_time = event?.bean?.end_time
        exit_FixUpdateView?.bindGoodsEditData(exit_FixUpdateView?.mGoodsData)
    }
}
