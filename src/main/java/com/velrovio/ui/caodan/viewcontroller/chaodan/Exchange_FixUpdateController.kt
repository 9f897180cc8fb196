/*
 * Edits one existing exchange line item. After goods info is fetched, item_update_model is patched
 * with fields from the response, becomes headFirstEditModel and fills a single fix-update row in
 * an emptied mixLayouts. When the screen comes from ConfirmFahuo, clicks on that row are disabled.
 * Lot picks return through onEventMainThread into that row. Submit checks the one model, stamps
 * sort_time, posts it with KX_ProductEditFixUpdate and finishes the host activity.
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
import com.velrovio.view.v2.CaodanExchange_FixUpdateView

import de.greenrobot.event.EventBus

class Exchange_FixUpdateController(context: CaodanProductEditFragment) :
    ChaodanBaseController(context),
    CaodanExchange_FixUpdateView.IExchangeFixUpdateView {

    private var exchange_FixUpdateView: CaodanExchange_FixUpdateView? = null

    /**
     * The order inside the callback matters: fields are patched before binding, and disabling
     * clicks has to follow view creation because exchange_FixUpdateView is null until then.
     */
    override fun init() {
        super.init()
        getGoodInfo("0") {
            fixReplaceExtGoodsEditModelFiled(fragmentContext.activityExtras?.item_update_model, it)
            exchangeFixUpdate(fragmentContext.activityExtras?.item_update_model)
            disableClickIfFromConfirmFahuo()
        }
    }

    /**
     * removeAllViews keeps exactly one row in mixLayouts. The submit listener is attached here,
     * only after the fetch has returned.
     */
    private fun exchangeFixUpdate(updateEditModel: CustomerGoodsEditModel?) {
        fragmentContext.headFirstEditModel = updateEditModel
        fragmentContext.infoView?.bindGoodsEditData(updateEditModel)
        fragmentContext.mixLayouts?.removeAllViews()
        exchange_FixUpdateView = CaodanExchange_FixUpdateView.newView(this).apply {
            bindGoodsEditData(updateEditModel)
        }
        fragmentContext.mixLayouts?.addView(exchange_FixUpdateView)
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener { checkSubmit() }
    }

    private fun disableClickIfFromConfirmFahuo() {
        if (fragmentContext.activityExtras?.chaodanAddActivityFromType == ChaodanAddActivityFromType.ConfirmFahuo) {
            exchange_FixUpdateView?.disableClickIfFromConfirmFahuo()
        }
    }

    private fun checkSubmit() {
        // The single model is wrapped in a list so the same list-based pack-unit checks as the add
        // flow can run. No in/out lot check is made here.
        val list = mutableListOf(exchange_FixUpdateView?.mGoodsData!!)
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(list)) return
        if (!FuckCheckUtil.checkPackUnitIsOk(list)) return

        val data = Bundle().apply {
            // apply stamps sort_time on the same model that is put into the Bundle under
            // "editModel".
            putSerializable("editModel", exchange_FixUpdateView?.mGoodsData?.apply {
                sort_time = System.currentTimeMillis()
            })
        }
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditFixUpdate, data))
        fragmentContext.hostActivity.finish()
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        when (event.page_code) {
            CaodanExchange_FixUpdateView.LOT_SELECT_PAGE_CODE_IN -> exchange_FixUpdateView?.mGoodsData?.exchange_in_lot_select_bean = event.bean
            CaodanExchange_FixUpdateView.LOT_SELECT_PAGE_CODE_OUT -> exchange_FixUpdateView?.mGoodsData?.exchange_out_lot_select_bean = event.bean
        }
        exchange_FixUpdateView?.bindGoodsEditData(exchange_FixUpdateView?.mGoodsData)
    }

    /**
     * The field is replaced with the calling view, so the later result event updates that row.
     */
    override fun openLotSelectActivity(view: CaodanExchange_FixUpdateView, code: Int) {
        exchange_FixUpdateView = view
        val warehouseId =
            fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0
        val wareId =
            fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0
        LotSelectActivity.startLotSelectActivity(
            warehouseId, wareId, 0, code,
            LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.Exchange)
        )
    }
}
