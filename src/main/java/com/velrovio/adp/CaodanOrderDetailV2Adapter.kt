/*
 * Builds each order-detail row by picking one of two views, depending on whether the item carries
 * saleGiftGoods. A new view is constructed on every call and convertView is not consulted.
 */
package com.velrovio.adp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.velrovio.BaseListAdapter
import com.velrovio.model.OrderDetItem
import com.velrovio.view.v2.orderdetail.CaodanOrderDetailV2ItemListView
import com.velrovio.view.v2.orderdetail.CaodanOrderDetailV2Item_SaleGiftView

class CaodanOrderDetailV2Adapter(
        val context: Context?,
        list: MutableList<OrderDetItem>
) : BaseListAdapter<OrderDetItem>(context, list) {
    override fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position) as OrderDetItem
        val view:View
        // A non-null saleGiftGoods selects the sale/gift view, which is bound to that nested
        // object rather than to the whole item.
        if (item.saleGiftGoods != null) {
            view = CaodanOrderDetailV2Item_SaleGiftView(context, null).let {
                it.bindData(item.saleGiftGoods!!);it }
        } else {
            view = CaodanOrderDetailV2ItemListView(parent.context).apply {
                setData(item)
            }
        }
        return view
    }

}
