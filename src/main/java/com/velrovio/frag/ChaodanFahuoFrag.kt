/*
 * Shipping version of the add-order form. findViews hides product selection, locks the customer,
 * discount and payment fields, shows a delivery-person picker and points the submit button at
 * submitFahuo. The picker's choice comes back through EventBus as a Receiver_Event and sets
 * deliveryId. submitFahuo checks the rows and warehouses, asks for confirmation, sends a
 * FahuoOrderParam, and on success posts a refresh and closes the activity.
 */
package com.velrovio.frag

import android.os.Bundle
import android.view.View

import com.velrovio.aty.SimpleBackActivity
import com.velrovio.event.Receiver_Event
import com.velrovio.event.RefreshEvent
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.model.SimpleBackPage
import com.velrovio.params.FahuoOrderParam
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckDialogUtil
import com.velrovio.util.FuckJsonUtil
import com.velrovio.util.ToastUtil
import com.velrovio.view.dialog.AlertDialogHelp
import com.lxj.xpopup.impl.LoadingPopupView

import de.greenrobot.event.EventBus

class ChaodanFahuoFrag : ChaodanAddFrag() {

    /**
     * Kept so submitFahuo can ignore taps while a shipping request is running. Both callbacks
     * dismiss it.
     */
    private var loadingPopupView: LoadingPopupView? = null

    companion object {
        fun newInstance(): ChaodanFahuoFrag {
            return ChaodanFahuoFrag()
        }
    }

    override fun findViews(parentView: View) {
        super.findViews(parentView)
        ll_prodcut_select_layout.visibility = View.GONE
        ll_sell_out_delivery?.visibility = View.VISIBLE
        ll_sell_out_delivery?.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("boolean", true)
            // Passes the currently chosen delivery person as a string, which is "0" before any
            // choice.
            bundle.putString("allReceiverIDs", "" + deliveryId)
            SimpleBackActivity.postShowWith(activity, SimpleBackPage.RECEIVER, bundle)
        }
        et_youhui_price_text.isEnabled = false
        ll_business_customer_warehouse_before_sart?.visibility = View.VISIBLE
        tv_business_customer_clearingform.isEnabled = false
        // Disabling the field alone would leave payTextWatcher attached, so it is also detached
        // here.
        tv_business_customer_clearingform.removeTextChangedListener(payTextWatcher)
        iv_del_pay.visibility = View.GONE
        btn_business_submit?.text = "发货"
        btn_business_submit?.setOnClickListener {
            submitFahuo()
        }

        tv_business_customer_name.isEnabled = false
        tv_business_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Unlike the copy and edit versions, rows loaded here are not marked as price-changeable.
     */
    override fun initIntentData() {
        super.initIntentData()
        goodsList.addAll(FuckDataUtil.newOrderDetModel2GoodsList(activityContext.activityExtras?.newOrderDetModel))
        picList = activityContext.activityExtras?.newOrderDetModel?.pic_v2
    }

    /**
     * Stays 0 until a Receiver_Event arrives, and is sent as a string in delivery_user_id.
     */
    private var deliveryId = 0
    fun submitFahuo() {
        if (goodsList.isEmpty()){
            ToastUtil.show("请选择商品")
            return
        }
        // A return warehouse is needed only when some rows are return items.
        if (FuckDataUtil.hashExitProductInfo(goodsList)) {
            if (select_exit_ware_house_id > 0) {
            } else {
                ToastUtil.show("请选择退货仓库")
                return
            }
        }
        // A shipping warehouse is needed unless every row is a return item.
        if (!FuckDataUtil.isOnlyExitProduct(goodsList) && !hasSelectWareHouseId()) {
            ToastUtil.show("请先选择发货仓库")
            return
        }
        if (loadingPopupView?.isShow == true) {
            return
        }
        // The request is built only after the user confirms and only if the order detail model is
        // present; otherwise confirming does nothing.
        AlertDialogHelp.getConfirmDialog(activity, "您确定要发货？") { dialog, which ->
            activityContext?.activityExtras?.newOrderDetModel?.apply {
                val fahuoOrderParam = FahuoOrderParam()
                // Inside apply, order_id and the `this` passed to delete_order_ids refer to the
                // order detail model, not the fragment.
                fahuoOrderParam.order_id = order_id
                fahuoOrderParam.warehouse_id = getWareHouseId()
                fahuoOrderParam.balance_count = FuckDataUtil.balance_count(goodsList)
                fahuoOrderParam.balance_money = getFahuoBlanceMoney()
                fahuoOrderParam.delivery_user_id = deliveryId.toString()
                fahuoOrderParam.storage_user_id = ""
                fahuoOrderParam.orders = FuckJsonUtil.getCandanSubmitOrderJson(goodsList, true)
                fahuoOrderParam.remark = et_foot_remark.text.toString()
                fahuoOrderParam.sr_warehouse_id = getExitWareHouseId().toString()
                fahuoOrderParam.delete_order_ids = FuckDataUtil.delete_order_ids(this, goodsList)
                fahuoOrderParam.pic = FuckDataUtil.joinPics(picAdapter.getList())
                loadingPopupView = FuckDialogUtil.showProgressLoadingDialog("发货中，请稍候...")
                // On failure the loading dialog is only dismissed, and the screen stays open.
                orderHelper.submitFahuo(fahuoOrderParam, { success ->
                    loadingPopupView?.dismiss()
                    if (success) {
                        //订单发货成功
                        EventBus.getDefault().post(RefreshEvent(23))
                        activityContext.finish()
                    }
                }, { errorMsg ->
                    loadingPopupView?.dismiss()
                })
            }
        }.show()
    }

    /**
     * Net amount is the sale total minus the return total over the adapter's rows. For example,
     * 150 sold minus 30 returned gives 120, which is then formatted as a string.
     */
    private fun getFahuoBlanceMoney(): String {
        val totalmoney = FuckDataUtil.chaodanTotalPrice_Sale(goodsAdapter.list) - FuckDataUtil.chaodanTotalPrice_Exit(goodsAdapter.list)
        return float2StringIgnoreEndsZeros(totalmoney)
    }

    /**
     * A warehouse picked on this screen takes priority. Otherwise the order's own warehouse_id is
     * used, and 0 is returned if there is no order model.
     */
    private fun getWareHouseId(): Int {
        if (select_fahuo_ware_house_id != 0) {
            return select_fahuo_ware_house_id
        } else {
            activityContext?.activityExtras?.newOrderDetModel?.apply {
                return warehouse_id
            }
        }
        return 0
    }

    /**
     * Same fallback as getWareHouseId, using the order's sr_warehouse_id for returns.
     */
    private fun getExitWareHouseId(): Int {
        if (select_exit_ware_house_id != 0) {
            return select_exit_ware_house_id
        } else {
            activityContext?.activityExtras?.newOrderDetModel?.apply {
                return sr_warehouse_id
            }
        }
        return 0
    }

    /**
     * receiverIds must hold a single integer, because toInt throws on anything else.
     */
    fun onEventMainThread(event: Receiver_Event) {
        deliveryId = event.receiverIds.toInt()
        tv_sell_out_delivery.text = event.receiverNames
    }
}
