/*
 * Builds the screen for adding exchange line items. Once goods info has been fetched, mixLayouts
 * gets one exchange row view for each stored row of an already imported WareModel, or a single row
 * built from the fetched model. Rows can be copied from headFirstEditModel or removed. A lot pick
 * is routed through LotSelectActivity and comes back in onEventMainThread to the row kept in
 * lotSelectView. On submit, all rows are checked, wrapped in a WareModel and posted on EventBus,
 * and then the host activity finishes. headFirstEditModel is shared state: it gives the ware id
 * for lot selection, the source for copies and the lot flag for the submit checks.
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
import com.velrovio.view.v2.CaodanExchange_DefaultAddView

import de.greenrobot.event.EventBus

class Exchange_DefaultAddController(context: CaodanProductEditFragment) :
    ChaodanBaseController(context), CaodanExchange_DefaultAddView.IExchangeViewContext {

    /**
     * The submit click is wired up before the goods-info fetch, and the rows are built only when
     * the fetch calls back.
     */
    override fun init() {
        super.init()
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener { checkSubmit() }
        getGoodInfo("0") {
            exchangeAdd(it)
        }
    }

    /**
     * With an imported WareModel, the info header is bound to the fetched model, but
     * headFirstEditModel becomes the first stored row and one view is added for each stored row.
     * first() throws if group_edit_list is empty. With no WareModel, a single row is built from
     * the fetched model.
     */
    private fun exchangeAdd(respEditModel: CustomerGoodsEditModel?) {
        var respEditModel:CustomerGoodsEditModel? = respEditModel
        val wareModel: WareModel? = fragmentContext.activityExtras?.click_goods_item_bean?.wareModel
        if (wareModel != null) {
            // 已导入的操作， 需要使用商品详情第一个lot
            fragmentContext.infoView?.bindGoodsEditData(respEditModel)

            respEditModel =  fragmentContext.activityExtras?.click_goods_item_bean?.wareModel ?.group_edit_list?.first()
            fragmentContext.headFirstEditModel = respEditModel

            fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.forEach {
                fragmentContext.mixLayouts?.addView(CaodanExchange_DefaultAddView.newView(this).apply {
                    bindGoodsEditData(it)
                })
            }
        } else {
            fragmentContext.headFirstEditModel = respEditModel
            fragmentContext.infoView?.bindGoodsEditData(respEditModel)
            fragmentContext.mixLayouts?.addView(CaodanExchange_DefaultAddView.newView(this).apply {
                bindGoodsEditData(respEditModel)
            })
        }
    }

    /**
     * The calling row is stored so that the result event can be routed back to it. Missing ids
     * fall back to 0, and code comes back as the event's page_code.
     */
    override fun openLotSelectActivity(view: CaodanExchange_DefaultAddView, code: Int) {
        // 没有选择仓库不让操作
        if (!ChaodanAddFragUtil.hasSelectWareHouse()) return
        this.lotSelectView = view
        val warehouseId =
            fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0
        val wareId =
            fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0
        LotSelectActivity.startLotSelectActivity(
            warehouseId, wareId, 0, code,
            LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.Exchange)
        )
    }

    private var lotSelectView: CaodanExchange_DefaultAddView? = null

    // exchange
    override fun copyView() {
        // A JSON round trip through Gson yields a separate object, so edits in the new row do not
        // change headFirstEditModel.
        GsonUtils.fromJson(GsonUtils.toJson(fragmentContext.headFirstEditModel), CustomerGoodsEditModel::class.java)
            .apply {
                // 深拷贝标识
                sb_is_copy_data = true
            }
            .also {
                fragmentContext.mixLayouts?.addView(CaodanExchange_DefaultAddView.newView(this).apply {
                    bindGoodsEditData(it)
                })
            }
    }

    // exchange
    override fun removeView(view: CaodanExchange_DefaultAddView) {
        fragmentContext.mixLayouts?.removeView(view)
    }

    /**
     * The checks run in order and the first failure stops the submit. The in/out lot check applies
     * only when headFirstEditModel.lot is "1".
     */
    private fun checkSubmit() {
        val list = mixLayoutEditDatas()
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(list)) return
        if (!FuckCheckUtil.checkPackUnitIsOk(list)) return
        if (fragmentContext.headFirstEditModel?.lot == "1" && !FuckCheckUtil.checkCaodanExchangeInOutLotIsOk(
                list
            )
        ) return

        // mixLayoutEditDatas runs a second time here, so every row's sort_time is stamped again
        // just before posting.
        val model = WareModel().apply {
            group_edit_list = mixLayoutEditDatas()
            ware_id =
                fragmentContext.activityExtras?.click_goods_item_bean?.id?.toInt() ?: 0
        }
        val data = Bundle().apply { putSerializable("wareModel", model) }
        // The receiver of KX_ProductEditAdd finds the WareModel in the Bundle under the key
        // "wareModel".
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditAdd, data))
        fragmentContext.hostActivity.finish()
    }

    /**
     * Gathers each row's mGoodsData in child order and skips nulls. Each collected model gets the
     * current time as sort_time, so rows gathered in one pass carry nearly equal times.
     */
    private fun mixLayoutEditDatas(): MutableList<CustomerGoodsEditModel> {
        val result = mutableListOf<CustomerGoodsEditModel>()
        mixLayoutEditViews().map {
            it.mGoodsData
        }.forEach {
            // 先暂时加上当前时间
            it?.sort_time = System.currentTimeMillis()
            it?.let(result::add)
        }
        return result
    }

    private fun mixLayoutEditViews(): MutableList<CaodanExchange_DefaultAddView> {
        val result = mutableListOf<CaodanExchange_DefaultAddView>()
        val count = fragmentContext.mixLayouts?.childCount ?: 0
        for (j in 0 until count) {
            // Each child of mixLayouts is cast to an exchange row view, so only such views may be
            // added to it.
            result.add(fragmentContext.mixLayouts?.getChildAt(j) as CaodanExchange_DefaultAddView)
        }
        return result
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        // A page code other than IN or OUT changes no bean, but the row is still rebound.
        when (event.page_code) {
            CaodanExchange_DefaultAddView.LOT_SELECT_PAGE_CODE_IN -> lotSelectView?.mGoodsData?.exchange_in_lot_select_bean = event.bean
            CaodanExchange_DefaultAddView.LOT_SELECT_PAGE_CODE_OUT -> lotSelectView?.mGoodsData?.exchange_out_lot_select_bean = event.bean
        }
        lotSelectView?.bindGoodsEditData(lotSelectView?.mGoodsData)
    }
}
