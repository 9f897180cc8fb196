/*
 * Supplies read-only confirmation rows for an order, choosing a view class from each model's
 * item_type and binding it with the model alone, with no position or listener. Sale and gift types
 * share one view, and any other value falls back to an empty TextView. A new view is built on
 * every call.
 */
package com.velrovio.adp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrovio.BaseListAdapter
import com.velrovio.consts.ChaodanConst
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.view.v2.confirmorder.ChaodanConfirmOrderV2OrderItem_CashView
import com.velrovio.view.v2.confirmorder.ChaodanConfirmOrderV2OrderItem_ExchangeView
import com.velrovio.view.v2.confirmorder.ChaodanConfirmOrderV2OrderItem_ExitView
import com.velrovio.view.v2.confirmorder.ChaodanConfirmOrderV2OrderItem_SaleGiftView

/**
 * 超单-确认下单
 */
class ChaodanConfirmOrderV2Adapter(
        val context: Context?,
        list: List<CustomerGoodsEditModel>) : BaseListAdapter<CustomerGoodsEditModel>(context, list) {

    /**
     * convertView and parent are not used. The context comes from the adapter's constructor, may
     * be null, and is passed straight to each view constructor.
     */
    override fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
        val model = getItem(position) as CustomerGoodsEditModel
        val view: View?
        when (model.item_type) {
            ChaodanConst.ItemType_Sale,ChaodanConst.ItemType_Gift -> {
                view = ChaodanConfirmOrderV2OrderItem_SaleGiftView(context, null).apply {
                    bindData(model)
                }
            }
            ChaodanConst.ItemType_Exchange -> {
                view = ChaodanConfirmOrderV2OrderItem_ExchangeView(context, null).apply {
                    bindData(model)
                }
            }
            ChaodanConst.ItemType_Exit -> {
                view = ChaodanConfirmOrderV2OrderItem_ExitView(context, null).apply {
                    bindData(model)
                }
            }
            ChaodanConst.ItemType_Cash -> {
                view = ChaodanConfirmOrderV2OrderItem_CashView(context, null).apply {
                    bindData(model)
                }
            }
            else -> view = TextView(context)
        }
        return view
    }
}
