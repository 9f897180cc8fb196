/*
 * Opens the add-order form filled in from an existing order. initIntentData clears that order's
 * id, turns its details into goods rows that can be repriced, and carries over the order's
 * pictures.
 */
package com.velrovio.frag

import com.velrovio.util.FuckDataUtil

class ChaodanCopyFrag : ChaodanAddFrag() {

    companion object {
        fun newInstance(): ChaodanCopyFrag {
            return ChaodanCopyFrag()
        }
    }

    override fun initIntentData() {
        super.initIntentData()

        activityContext.activityExtras?.newOrderDetModel?.apply {
            order_id = 0//订单Id置为0，表示是新增订单(复制订单)
        }
        goodsList.addAll(FuckDataUtil.newOrderDetModel2GoodsList(activityContext.activityExtras?.newOrderDetModel))
        goodsList.forEach {
            it.is_change_price = 1
        }
        picList = activityContext.activityExtras?.newOrderDetModel?.pic_v2
    }
}
