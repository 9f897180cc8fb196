/*
 * Builds a vertical stack of order-row views for one ware. setData clears the inflated
 * LinearLayout, then walks the ware's group_edit_list, picks a row view class from each entry's
 * item_type and lets that view bind the entry itself. Sale and gift entries share one view class,
 * while exchange, exit and cash each have their own.
 */
package com.velrovio.view.v2.confirmorder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velrovio.R
import com.velrovio.consts.ChaodanConst
import com.velrovio.model.WareModel

/**
 * 订单列表 代表的是同一产品的所有单子
 */
class ChaodanConfirmOrderV2ItemListView : FrameLayout {

    /**
     * Set only when inflation returns a root, so every later use goes through a null-safe call.
     */
    var linearLayout: LinearLayout? = null

    constructor(context: Context) : super(context) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_list, this, true)
        inflate?.let {
            linearLayout = it.findViewById(R.id.linearLayout)
        }
    }

    /**
     * 每个列表初始化后的数据
     */
    fun setData(
        position: Int,
        wareModel: WareModel
    ) {

        // Clearing first lets the same view be bound again without stacking rows left from an
        // earlier call.
        linearLayout?.removeAllViews()

        // Reverses the model's own list in place, so rows are added last entry first relative to
        // the order before this call.
        wareModel.group_edit_list.reverse()

        wareModel.group_edit_list.forEach {
            val childAt: View? = when (it.item_type) {
                ChaodanConst.ItemType_Sale, ChaodanConst.ItemType_Gift -> {
                    ChaodanConfirmOrderV2OrderItem_SaleGiftView(context, null).apply {
                        bindData(it)
                    }
                }
                ChaodanConst.ItemType_Exchange -> {
                    ChaodanConfirmOrderV2OrderItem_ExchangeView(context, null).apply {
                        bindData(it)
                    }
                }
                ChaodanConst.ItemType_Exit -> {
                    ChaodanConfirmOrderV2OrderItem_ExitView(context, null).apply {
                        bindData(it)
                    }
                }
                ChaodanConst.ItemType_Cash -> {
                    ChaodanConfirmOrderV2OrderItem_CashView(context, null).apply {
                        bindData(it)
                    }
                }
                else -> {
                    null
                }
            }
            linearLayout?.addView(childAt)
        }

    }

}
