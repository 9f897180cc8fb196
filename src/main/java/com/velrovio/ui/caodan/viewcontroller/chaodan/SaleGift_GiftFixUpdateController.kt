/*
 * Edits an existing gift line item with a fixed value inside the product edit fragment. init
 * fetches goods info, merges it into the update model from the activity extras, then builds the
 * edit view and wires the submit button. headFirstEditModel is set while the view is built and
 * read later when lot selection opens, and lot picks return as LotSelectEvent into the view's
 * goods data. A passing submit posts the edited model over EventBus and closes the host activity.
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
import com.velrovio.view.v2.CaodanSaleGift_GiftFixUpdateView

import de.greenrobot.event.EventBus

class SaleGift_GiftFixUpdateController(context: CaodanProductEditFragment) :
        ChaodanBaseController(context), CaodanSaleGift_GiftFixUpdateView.IGiftFixUpdateView {

    override fun init() {
        super.init()
        // The view is only built inside this callback, so gift_FixUpdateView stays null until
        // getGoodInfo delivers.
        getGoodInfo("0", {
            fixReplaceExtGoodsEditModelFiled(fragmentContext.activityExtras?.item_update_model, it)
            giftFixUpdate(fragmentContext.activityExtras?.item_update_model)
            disableClickIfFromConfirmFahuo()
        })
    }

    private var gift_FixUpdateView: CaodanSaleGift_GiftFixUpdateView? = null

    /*
        赠品：固定值 修改
     */
    private fun giftFixUpdate(updateEditModel: CustomerGoodsEditModel?) {
        // Stored on the fragment so openLotSelectActivity can read ware_id from it later.
        fragmentContext.headFirstEditModel = updateEditModel
        fragmentContext.infoView?.bindGoodsEditData(updateEditModel)
        // Clearing first keeps a single edit view in mixLayouts even if this runs again.
        fragmentContext.mixLayouts?.removeAllViews()
        val tempUpdateView = CaodanSaleGift_GiftFixUpdateView.newView(this)
        tempUpdateView.bindGoodsEditData(updateEditModel)
        gift_FixUpdateView = tempUpdateView
        fragmentContext.mixLayouts?.addView(gift_FixUpdateView)

        //点击事件
        fragmentContext.priceView?.tv_total_submit?.setOnClickListener { checkSubmit() }

    }

    private fun disableClickIfFromConfirmFahuo() {
        fragmentContext.activityExtras?.let {
            // Only the ConfirmFahuo entry type locks the view; other entry types leave it
            // editable.
            if (it.chaodanAddActivityFromType === ChaodanAddActivityFromType.ConfirmFahuo) {
                gift_FixUpdateView?.disableClickIfFromConfirmFahuo()
            }
        }
    }

    /*
       1.检测包装是否可以为空
       2.检测批号商品的提交
   */
    private fun checkSubmit() {
        // The pack check runs first; the three lot checks run only when lot is "1", and any
        // failing check returns without posting or closing.
        val goodsList = mutableListOf(gift_FixUpdateView?.mGoodsData!!)
        //检测包装数据
        if (!FuckCheckUtil.caodaoAddAddCheckPackUnitIsOk(goodsList)) {
            return
        }

        //检测批号是否有效
        if (gift_FixUpdateView?.mGoodsData?.lot == "1") {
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
            // apply stamps sort_time on the same goods object the view holds, and that object goes
            // into the bundle under "editModel".
            putSerializable("editModel", gift_FixUpdateView?.mGoodsData?.apply {
                sort_time = System.currentTimeMillis()
            })
        }
        EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditFixUpdate, bundle))

        fragmentContext.hostActivity.finish()
    }

    override fun onEventMainThread(event: LotSelectEvent) {
        super.onEventMainThread(event)

        // A null bean clears the lot id, name and dates; the rebind below shows the new values.
        gift_FixUpdateView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        gift_FixUpdateView?.mGoodsData?.lot_id = event.bean?.id
        gift_FixUpdateView?.mGoodsData?.lot_name = event.bean?.name
        gift_FixUpdateView?.mGoodsData?.start_time = event.bean?.start_time
        gift_FixUpdateView?.mGoodsData?.end_time = event.bean?.end_time
        //刷新
        gift_FixUpdateView?.bindGoodsEditData(gift_FixUpdateView?.mGoodsData)
    }

    override fun openLotSelectActivity(view: CaodanSaleGift_GiftFixUpdateView) {
        // Null ids fall back to 0; the picker gets both plus the SaleWithGift source type, and its
        // choice returns via LotSelectEvent.
        val warehouse_id = fragmentContext.activityExtras?.warehouseId?.toInt() ?: 0
        val ware_id = fragmentContext.headFirstEditModel?.ware_id?.toInt() ?: 0
        LotSelectActivity.startLotSelectActivity(warehouse_id, ware_id, 0, 0, LotSelectParams.fromCaodanEditBuild(ChaodanSelectActivityFromType.SaleWithGift))
    }

}
