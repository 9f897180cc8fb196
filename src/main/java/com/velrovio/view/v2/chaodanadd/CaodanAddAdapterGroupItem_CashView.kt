/*
 * Renders one exchange goods row in the add-order list. The row shows a colored type badge, name,
 * unit, the large and small pack quantities, the lot, a fixed zero cost and an optional start
 * time. The constructor inflates the row layout and caches its views. bindData fills them for one
 * CustomerGoodsEditModel and wires the remove and update buttons to the adapter's listener with
 * the row position. Only items of ChaodanConst.ItemType_Cash get the badge, quantity, lot and
 * price fields set.
 */
package com.velrovio.view.v2.chaodanadd

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.velrovio.R
import com.velrovio.adp.ChaodanAddAdapterItemClickListener
import com.velrovio.consts.ChaodanConst
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

class CaodanAddAdapterGroupItem_CashView : RelativeLayout {

    /**
     * Despite its name, this is a TextView that shows the type letter on a colored background.
     */
    var iv_icon: TextView? = null
    var tv_name: TextView? = null
    var tv_unit: TextView? = null
    var iv_remove: ImageView? = null
    var tv_large_small_pack_info: TextView? = null
    var tv_lot_layout: View? = null
    var tv_lot_info: TextView? = null
    var tv_cost_price: TextView? = null
    var tv_start_title: TextView? = null
    var tv_start_time: TextView? = null
    var iv_update: View? = null
    var debugText: TextView? = null

    /**
     * This two-argument form is the only constructor, so the view can be inflated from layout XML
     * but not built from code with a context alone.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_item_cash, this, true)
        iv_icon = root.findViewById(R.id.iv_icon)
        tv_name = root.findViewById(R.id.tv_name)
        tv_unit = root.findViewById(R.id.tv_unit)
        iv_remove = root.findViewById(R.id.iv_remove)
        tv_large_small_pack_info = root.findViewById(R.id.tv_large_small_pack_info)
        tv_lot_layout = root.findViewById(R.id.tv_lot_layout)
        tv_lot_info = root.findViewById(R.id.tv_lot_info)
        tv_cost_price = root.findViewById(R.id.tv_cost_price)
        tv_start_title = root.findViewById(R.id.tv_start_title)
        tv_start_time = root.findViewById(R.id.tv_start_time)
        iv_update = root.findViewById(R.id.iv_update)
        debugText = root.findViewById(R.id.debugText)
    }


    fun bindData(
        position: Int,
        editModel: CustomerGoodsEditModel,
        itemClickListener: ChaodanAddAdapterItemClickListener?
    ) {
        tv_name?.text = editModel.name
        tv_unit?.text = editModel.pack_name
        // The lambda captures position and editModel as of this bind, and rebinding replaces the
        // listener.
        iv_remove?.setOnClickListener {
            itemClickListener?.onRemove(position, editModel)
        }
        // Other item types only get a name and unit here. Their badge, pack, lot and price views
        // keep whatever an earlier bind left.
        when (editModel.item_type) {
            ChaodanConst.ItemType_Cash -> {//5为兑换商品
                iv_icon?.text = OrderItemTextColors.Cash.defaultText
                iv_icon?.setBackgroundColor(FuckCommonUtils.getColor(OrderItemTextColors.Cash.color))
                val sb = StringBuilder()
                // The large pack comes first, then the small pack. Each is added only when its
                // ware_nums is above zero, and no separator is used. For example, 2 boxes and 3
                // bottles give the formatted 2, then box, then the formatted 3, then bottle.
                FuckDataUtil.findLargePackPriceBean(editModel.price_list).let {
                    if (null != it && it.ware_nums > 0) {
                        it.balance_money
                        sb.append(float2StringIgnoreEndsZeros(it.ware_nums))
                        sb.append(it.spec_name)
                    }
                }
                FuckDataUtil.findSmallPackPriceBean(editModel.price_list).let {
                    if (null != it && it.ware_nums > 0) {
                        it.balance_money
                        sb.append(float2StringIgnoreEndsZeros(it.ware_nums))
                        sb.append(it.spec_name)
                    }
                }
                tv_large_small_pack_info?.text = sb.toString()
                tv_lot_info?.text = editModel.lot_name ?: ""

                // The lot row is hidden when the item has no lot name.
                if (StringUtils.isEmpty(editModel.lot_name ?: "")) {
                    tv_lot_layout?.visibility = GONE
                } else {
                    tv_lot_layout?.visibility = VISIBLE
                }
                tv_cost_price?.text = "￥0"
            }
        }

        // For items with lot == "1", the start time comes from the selected lot; otherwise it
        // comes from the item itself. A missing value becomes an empty string.
        val startTime =
            if (editModel.lot == "1") {
                editModel.sb_goods_lot_select_bean?.start_time ?: ""
            } else {
                editModel.start_time ?: ""
            }

        if (!StringUtils.isEmpty(startTime)) {
            tv_start_time?.text = startTime
            tv_start_title?.visibility = VISIBLE
            tv_start_time?.visibility = VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space, so rows line up whether or not a start
            // time exists.
            tv_start_title?.visibility = INVISIBLE
            tv_start_time?.visibility = INVISIBLE
        }
        iv_update?.setOnClickListener {
            itemClickListener?.onUpdate(position, editModel)
        }

        // In debug mode, the adapter position and the lot selection are written into debugText.
        if (FuckCommonUtils.isDebug) {
            debugText?.visibility = VISIBLE
            debugText?.text = "adPos=$position,isLot=${editModel.lot},lotId=${editModel.sb_goods_lot_select_bean?.id},lotName=${editModel.sb_goods_lot_select_bean?.name}"
        }

    }
}
