/*
 * Order-edit version of the add-order form. It loads the order's rows as price-changeable, locks
 * the customer name and wraps the base submit in a confirmation dialog. After the base order check
 * succeeds, it saves through trySaveOrder. Success posts a refresh event and closes the activity;
 * failure shows the returned check result in an error dialog.
 */
package com.velrovio.frag

import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.velrovio.event.RefreshEvent
import com.velrovio.model.CheckOrderModel
import com.velrovio.params.ChaodanConfirmOrderParam
import com.velrovio.params.ChaodanOrderParam
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckDialogUtil

import de.greenrobot.event.EventBus

class ChaodanFixUpdateFrag : ChaodanAddFrag() {
    companion object {
        fun newInstance(): ChaodanFixUpdateFrag {
            return ChaodanFixUpdateFrag()
        }
    }

    override fun findViews(parentView: View) {
        super.findViews(parentView)
        tv_business_customer_name.isEnabled = false
        tv_business_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun initIntentData() {
        super.initIntentData()
        goodsList.addAll(FuckDataUtil.newOrderDetModel2GoodsList(activityContext.activityExtras?.newOrderDetModel))
        goodsList.forEach {
            it.is_change_price = 1
        }
        picList = activityContext.activityExtras?.newOrderDetModel?.pic_v2
    }

    override fun submit2Server(chaodanOrderParam: ChaodanOrderParam?, confirmOrderParam: ChaodanConfirmOrderParam?) {
        // The base submission runs only after the user confirms, and cancelling sends nothing.
        FuckDialogUtil.showConfirmDialog("您确认修改该订单吗？") {
            super.submit2Server(chaodanOrderParam, confirmOrderParam)
        }
    }

    override fun onCheckOrderSuccess(chaodanOrderParam: ChaodanOrderParam, confirmOrderParam: ChaodanConfirmOrderParam) {
        // Saving goes through trySaveOrder rather than a plain save, and the second callback
        // receives the rejection.
        orderHelper.trySaveOrder(chaodanOrderParam, {
            EventBus.getDefault().post(RefreshEvent(1))
            activityContext.finish()
        }, {
            // The failure text is read as JSON into CheckOrderModel. Its msg becomes the dialog
            // message, labelled against available stock.
            val checkOrderModel = GsonUtils.fromJson<CheckOrderModel>(it, CheckOrderModel::class.java)
            FuckDialogUtil.showCheckOrderErrorDialog_Submit(checkOrderModel, "修改失败", checkOrderModel.msg, "可用库存")
        })
    }
}
