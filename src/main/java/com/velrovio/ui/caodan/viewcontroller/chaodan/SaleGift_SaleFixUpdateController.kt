/*
 * Edits an existing sale line item with a fixed value inside the product edit fragment. init
 * fetches goods info, merges it into the update model from the extras, then builds the edit view,
 * wires the submit button and shows the total amount. headFirstEditModel is set during that build
 * and read later when lot selection opens, and lot choices arriving as LotSelectEvent are copied
 * into the view's goods data and rebound. A passing submit stamps sort_time, posts the model over
 * EventBus and finishes the host activity.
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
import com.velrovio.util.ToastUtil
import com.velrovio.view.v2.CaodanSaleGift_SaleFixUpdateView

import de.greenrobot.event.EventBus

class SaleGift_SaleFixUpdateController(context: CaodanProductEditFragment) :
        ChaodanBaseController(context), CaodanSaleGift_SaleFixUpdateView.ISaleFixUpdateView {

    override fun init() {
        super.init()
        // Everything after the fetch lives in this callback, so sale_FixUpdateView is null before
        // it runs.
        getGoodInfo("0", {
            fixReplaceExtGoodsEditModelFiled(fragmentContext.activityExtras?.item_update_model, it)
            saleFixUpdate(fragmentContext.activityExtras?.item_update_model)
            disableClickIfFromConfirmFahuo()
        })
    }

    private var sale_FixUpdateView: CaodanSaleGift_SaleFixUpdateView? = null

    /*
   销售：固定值 修改
*/
    private fun saleFixUpdate(updateEditModel: CustomerGoodsEditModel?) {
        // Kept on the fragment because openLotSelectActivity reads ware_id from it.
        fragmentContext.headFirstEditModel = updateEditModel
        fragmentContext.infoView?.bindGoodsEditData(updateEditModel)
        fragmentContext.mixLayouts?.removeAllViews()
        val tempUpdateView = CaodanSaleGift_SaleFixUpdateView.newView(this)
        tempUpdateView.bindGoodsEditData(updateEditModel)
        sale_FixUpdateView = tempUpdateView
        fragmentContext.mixLayouts?.addView(sale_FixUpdateView)
        //点击事件
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener { checkSubmit() }
        //计算总价
        refreshTotalPrice()
    }

    private fun disableClickIfFromConfirmFahuo() {
        fragmentContext.activityExtras?.let {
            // Only entry from ConfirmFahuo locks the view's clickable parts.
            if (it.chaodanAddActivityFromType === ChaodanAddActivityFromType.ConfirmFahuo) {
                sale_FixUpdateView?.disableClickIfFromConfirmFahuo()
            }
        }
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)
        // A null bean sets all five lot fields to null; the rebind then refreshes the shown lot.
        sale_FixUpdateView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        sale_FixUpdateView?.mGoodsData?.lot_id = event.bean?.id
        sale_FixUpdateView?.mGoodsData?.lot_name = event.bean?.name
        sale_FixUpdateView?.mGoodsData?.start_time = event.bean?.start_time
        sale_FixUpdateView?.mGoodsData?.end_time = event.bean?.end_time
        //刷新
        sale_FixUpdateView?.bindGoodsEditData(sale_FixUpdateView?.mGoodsData)
    }

    override fun openLotSelectActivity(view: CaodanSaleGift_SaleFixUpdateView) {
        // Null ids become 0 before being handed to the lot picker with the SaleWithGift source
        // type.
        val warehouse_id = fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0
        val ware_id = fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0
        LotSelectActivity.startLotSelectActivity(warehouse_id, ware_id, 0, 0, LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.SaleWithGift))
    }


    /*
        计算总钱
     */
    override fun refreshTotalPrice() {
        // Sums balance_money as Float over price_list; entries of 12.5 and 7.5 give 20.0, while a
        // null or empty list leaves 0 and shows a zero amount.
        var totalMoney = 0F
        sale_FixUpdateView?.mGoodsData?.price_list?.forEach {
            totalMoney += it.balance_money
        }
        fragmentContext.priceView?.tv_total_title?.text = "金额:"
        fragmentContext.priceView?.tv_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(totalMoney)
    }

    /*
           1.检测售价不可以低于最低售价
           2.检测包装是否可以为空
       */
    private fun checkSubmit() {
        // With no view or model there is nothing to validate, so the click is ignored.
        if (sale_FixUpdateView == null || sale_FixUpdateView?.mGoodsData == null) {
            return
        }
        //1.检测最低
        if (sale_FixUpdateView?.checkFixLowPriceIsOk() == false) {
            ToastUtil.show("不能低于最低销售，已修正价格")
            return
        }

        val goodsList = mutableListOf(sale_FixUpdateView?.mGoodsData!!)
        //2.检测包装数据
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(goodsList)) {
            return
        }
        //3.检测批号是否有效
        if (sale_FixUpdateView?.mGoodsData?.lot == "1") {
            if (!FuckCheckUtil.checkLotInfoIsOk(goodsList)) {
                return
            }
            if (!FuckCheckUtil.checkLotNumberInputIsOk(goodsList)) {
                return
            }
            if (!FuckCheckUtil.checkLotTimeInputStartEndIsOk(goodsList)) {
                return
            }
        }

        val bundle = Bundle().apply {
            // sort_time is written onto the view's own goods object before it is put in the bundle
            // under "editModel".
            putSerializable("editModel", sale_FixUpdateView?.mGoodsData?.apply {
                sort_time = System.currentTimeMillis()
            })
        }
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditFixUpdate, bundle))
        fragmentContext.hostActivity.finish()
    }

}
