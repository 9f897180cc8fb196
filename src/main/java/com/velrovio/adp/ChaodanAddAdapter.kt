/*
 * Builds rows for the goods-editing list by dispatching on each model's item_type to one of four
 * view classes. Each view is bound to the row position, the model and the shared click listener.
 * Sale and gift types share one view, and every call constructs a new view rather than reusing
 * convertView.
 */
package com.velrovio.adp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrovio.BaseListAdapter
import com.velrovio.consts.ChaodanConst
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.view.v2.chaodanadd.CaodanAddAdapterGroupItem_CashView
import com.velrovio.view.v2.chaodanadd.CaodanAddAdapterGroupItem_ExchangeView
import com.velrovio.view.v2.chaodanadd.CaodanAddAdapterGroupItem_ExitView
import com.velrovio.view.v2.chaodanadd.CaodanAddAdapterGroupItem_SaleGiftView

/**
 * The same listener instance is handed to every row view together with that row's position.
 */
class ChaodanAddAdapter(val context: Context?, list: List<CustomerGoodsEditModel>, val listener: ChaodanAddAdapterItemClickListener) : BaseListAdapter<CustomerGoodsEditModel>(context, list) {
    override fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
        val editModel = getItem(position) as CustomerGoodsEditModel
        val view: View?
        when(editModel.item_type) {
            ChaodanConst.ItemType_Sale,ChaodanConst.ItemType_Gift -> {
                view = CaodanAddAdapterGroupItem_SaleGiftView(context, null).apply {
                    bindData(position, editModel, listener)
                }
            }
            ChaodanConst.ItemType_Exchange -> {
                view = CaodanAddAdapterGroupItem_ExchangeView(context, null).apply {
                    bindData(position, editModel, listener)
                }
            }
            ChaodanConst.ItemType_Exit -> {
                view = CaodanAddAdapterGroupItem_ExitView(context, null).apply {
                    bindData(position, editModel, listener)
                }
            }
            ChaodanConst.ItemType_Cash -> {
                view = CaodanAddAdapterGroupItem_CashView(context, null).apply {
                    bindData(position, editModel, listener)
                }
            }
            else -> {
                // An unrecognised item_type yields no typed view, so the fallback below supplies
                // an empty TextView and the list still gets a non-null row.
                view = null
            }
        }

        return view?:TextView(context)
    }
}
