/*
 * Hosts a vertical list of order line rows. The constructor inflates a layout into this frame and
 * keeps its linearLayout. setData then rebuilds that container from an OrderDetItem, picking a row
 * view class for each entry by its item_type and letting that view bind the entry itself.
 */
package com.velrovio.view.v2.orderdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.velrovio.R
import com.velrovio.consts.ChaodanConst
import com.velrovio.model.OrderDetItem

class CaodanOrderDetailV2ItemListView : FrameLayout {
    var linearLayout: LinearLayout? = null
    constructor(context: Context) : super(context) {
        val v = LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_list, this, true)
        v?.let {
            linearLayout = it.findViewById<LinearLayout>(R.id.linearLayout)
        }
    }
    fun setData(wareModel: OrderDetItem) {
        // Clearing first makes a repeated setData call replace the rows instead of appending to
        // them.
        linearLayout?.removeAllViews()
        wareModel.list.forEach lit@ {
            var view: View? = null
            // Exit, exchange and cash entries each get a freshly built row view, bound at once
            // with null attrs.
            when (it.item_type) {
                ChaodanConst.ItemType_Exit -> {//出
                    view = CaodanOrderDetailV2Item_ExitView(context, null).apply { bindData(it) }
                }
                ChaodanConst.ItemType_Exchange -> {
                    view = CaodanOrderDetailV2Item_ExchangeView(context, null).apply { bindData(it) }
                }
                ChaodanConst.ItemType_Cash -> {
                    view = CaodanOrderDetailV2Item_CashView(context, null).apply { bindData(it) }
                }
            }
            linearLayout?.addView(view)
        }
    }
}
