/*
 * Edits one existing cash-type goods line and sends the edited model back. On init it loads goods
 * info with source "0", copies the network stock counts and photo into the item being updated,
 * then builds a CaodanCash_FixUpdateView into the fragment's mixLayouts and wires the total-submit
 * button. Submit checks pack-unit input and, for lot goods, the lot fields. It then posts the
 * model on EventBus under KX_ProductEditFixUpdate and finishes the host activity. The view calls
 * back into openLotSelectActivity, and the chosen lot comes back through onEventMainThread, which
 * writes it into the view's model and rebinds.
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
import com.velrovio.view.v2.CaodanCash_FixUpdateView

import de.greenrobot.event.EventBus

class Cash_FixUpdateController constructor(context: CaodanProductEditFragment) : ChaodanBaseController(context) , CaodanCash_FixUpdateView.ICashFixUpdateView{
    override fun init() {
        super.init()
        // This callback only runs when the response has at least one model, so on an empty reply
        // no view is built. Fields are merged before cashFixUpdate so the first bind shows the
        // network counts, and disabling comes last because it needs the view to exist.
        getGoodInfo("0") { model ->
            fixReplaceExtGoodsEditModelFiled(fragmentContext.activityExtras?.item_update_model, model)
            cashFixUpdate(fragmentContext.activityExtras?.item_update_model)
            disableClickIfFromConfirmFahuo()
        }
    }

    /**
     * Stays null until cashFixUpdate runs, which is why every use goes through a safe call.
     */
    private var cash_FixUpdateView: CaodanCash_FixUpdateView? = null
    private fun cashFixUpdate(updateEditModel: CustomerGoodsEditModel?){
        // openLotSelectActivity reads ware_id from headFirstEditModel, so it must be set here.
        fragmentContext.headFirstEditModel = updateEditModel
        fragmentContext.infoView?.bindGoodsEditData(updateEditModel)
        // Clears earlier content so a repeated init shows one edit view, not two.
        fragmentContext.mixLayouts?.removeAllViews()
        val v = CaodanCash_FixUpdateView.newView(this)
        v.bindGoodsEditData(updateEditModel)
        cash_FixUpdateView = v
        fragmentContext.mixLayouts?.addView(v)
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener {
            checkSubmit()
        }
    }

    private fun disableClickIfFromConfirmFahuo(){
        if(fragmentContext.activityExtras?.chaodanAddActivityFromType == ChaodanAddActivityFromType.ConfirmFahuo){
            cash_FixUpdateView?.disableClickIfFromConfirmFahuo()
        }
    }

    private fun checkSubmit() {
        // The check helpers take lists, so the single model is wrapped in a one-element list.
        val needCheckGoodsModels = mutableListOf(cash_FixUpdateView?.mGoodsData!!)
        val isPackUnitInputAllOk = FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(needCheckGoodsModels)
        if (!isPackUnitInputAllOk)
            return

        // 若是批次商品, 检查批次输入
        if (cash_FixUpdateView?.mGoodsData?.lot == "1") {
            // Because of &&, the number and time checks only run once the earlier checks pass.
            var allDataIsOk =
                FuckCheckUtil.checkLotInfoIsOk(needCheckGoodsModels) &&
                        FuckCheckUtil.checkLotNumberInputIsOk(needCheckGoodsModels) &&
                        FuckCheckUtil.checkLotTimeInputStartEndIsOk(needCheckGoodsModels)

            if (!allDataIsOk) {
                return
            }
        }

        // This changes the view's own model object, so the posted object is the one still held by
        // the view.
        val goodData = cash_FixUpdateView?.mGoodsData?.apply {
            sort_time = System.currentTimeMillis()
        }

        val bundle = Bundle()
        bundle.putSerializable("editModel", goodData)
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditFixUpdate, bundle))
        // The event is posted before finishing, so listeners receive the model while this screen
        // closes.
        fragmentContext.hostActivity.finish()
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        // If the event bean is null, every lot field is set to null, which clears the selection.
        cash_FixUpdateView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        cash_FixUpdateView?.mGoodsData?.lot_id = event.bean?.id
        cash_FixUpdateView?.mGoodsData?.lot_name = event.bean?.name
        cash_FixUpdateView?.mGoodsData?.start_time = event.bean?.start_time
        cash_FixUpdateView?.mGoodsData?.end_time = event.bean?.end_time
        cash_FixUpdateView?.bindGoodsEditData(cash_FixUpdateView?.mGoodsData)
    }

    override fun openLotSelectActivity(view: CaodanCash_FixUpdateView) {
        // Missing ids fall back to "0". toInt throws on any non-numeric id string.
        val warehouseIdString = fragmentContext.activityExtras?.warehouseId ?: "0"
        val wareIdString = fragmentContext.headFirstEditModel?.ware_id ?: "0"
        LotSelectActivity.startLotSelectActivity(
            warehouseIdString.toInt(),
            wareIdString.toInt(),
            0,
            0,
            LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.Cash)
        )
    }
}
