/*
 * Renders one exit row of a list. The constructor inflates the row layout and caches its child
 * views. bindData builds a pack-by-pack quantity and price line, sums a total amount and picks a
 * start time based on the lot flag. It also wires the remove and update clicks to the listener
 * with the row position. Data flows one way, from the model to the views, and nothing is written
 * back to the model.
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
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

/**
 * 出场
 */
class CaodanAddAdapterGroupItem_ExitView : RelativeLayout {



    var iv_icon: TextView? = null
    var tv_name: TextView? = null
    var tv_unit: TextView? = null
    var iv_remove: ImageView? = null
    var tv_cost_num: TextView? = null
    var tv_cost_price: TextView? = null

    var ll_start_time: View? = null
    var tv_start_time: TextView? = null
    var iv_update: View? = null
    var debugText: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_item_exit, this, true)
        iv_icon = view.findViewById(R.id.iv_icon)
        tv_name = view.findViewById(R.id.tv_name)
        tv_unit = view.findViewById(R.id.tv_unit)
        iv_remove = view.findViewById(R.id.iv_remove)
        tv_cost_num = view.findViewById(R.id.tv_cost_num)
        tv_cost_price = view.findViewById(R.id.tv_cost_price)
        ll_start_time = view.findViewById(R.id.ll_start_time)
        tv_start_time = view.findViewById(R.id.tv_start_time)
        iv_update = view.findViewById(R.id.iv_update)
        debugText = view.findViewById(R.id.debugText)
    }


    fun bindData(position: Int, editModel: CustomerGoodsEditModel, itemClickListener: ChaodanAddAdapterItemClickListener?) {

        iv_icon?.text = OrderItemTextColors.Exit.getDefaultText()
        iv_icon?.setBackgroundColor(FuckCommonUtils.getColor(OrderItemTextColors.Exit.color))

        tv_name?.text = editModel.name
        tv_unit?.text = editModel.pack_name
        iv_remove?.setOnClickListener {
            itemClickListener?.onRemove(position, editModel)
        }
        // The total is the sum of balance_money over each pack whose ware_nums is above zero, and
        // ware_nums and price are only displayed, not multiplied. For example, large balance_money
        // 20 and small 5 give 25 before formatting, and with no qualifying pack the total stays 0.
        var amount = 0F

        val builder = StringBuilder()
        //大包
        val largeBean = FuckDataUtil.findLargePackPriceBean(editModel.price_list)
        // Each qualifying pack becomes the count, the spec name, "x", the price, then "元/" and the
        // spec name again.
        if (largeBean != null && largeBean.ware_nums > 0) {
            amount += largeBean.balance_money

            builder.append(float2StringIgnoreEndsZeros(largeBean.ware_nums))
            builder.append(largeBean.spec_name).append("x")
            builder.append(largeBean.price)
            builder.append("元/").append(largeBean.spec_name)

        }

        //小包
        if (!StringUtils.isEmpty(builder.toString())) builder.append("        ")

        // The eight-space gap is appended as soon as the large segment exists, before the small
        // pack is checked, so a row with only a large pack ends with that padding.
        val smallPackBean = FuckDataUtil.findSmallPackPriceBean(editModel.price_list)
        if (smallPackBean != null && smallPackBean.ware_nums > 0) {
            amount += smallPackBean.balance_money

            builder.append(float2StringIgnoreEndsZeros(smallPackBean.ware_nums))
            builder.append(smallPackBean.spec_name).append("x")
            builder.append(smallPackBean.price)
            builder.append("元/").append(smallPackBean.spec_name)
        }


        tv_cost_num?.text = builder.toString()
        // The total passes through acountAmount and then formatDouble before the yuan sign is put
        // in front.
        tv_cost_price?.text = "￥${StringUtils.formatDouble(StringUtils.acountAmount(amount))}"



        //数据准备
        var startTime = ""
        // A lot value of "1" takes the start time from the selected lot bean, or an empty string
        // when no bean is selected. Any other value, including null, uses the model's own
        // start_time.
        if(editModel?.lot == "1"){
            // 选批次
            if(editModel?.sb_goods_lot_select_bean != null){
                startTime = editModel?.sb_goods_lot_select_bean?.start_time ?: ""
            }
        }else{
            startTime = editModel?.start_time ?: ""
        }

        // Both branches set visibility here, so rebinding the same view shows the row again once a
        // start time is present.
        if (!StringUtils.isEmpty(startTime)) {
            ll_start_time?.visibility = View.VISIBLE
            tv_start_time?.text = startTime
        } else {
            ll_start_time?.visibility = View.GONE
        }

        iv_update?.setOnClickListener {
            itemClickListener?.onUpdate(position, editModel)
        }

        // Debug builds show the position, the lot flag, and the selected lot's id and name, and a
        // missing bean prints as null.
        if (FuckCommonUtils.isDebug) {
            debugText?.visibility = View.VISIBLE
            debugText?.setText("adPos=$position,isLot=${editModel.lot},lotId=${editModel?.sb_goods_lot_select_bean?.id},lotName=${editModel?.sb_goods_lot_select_bean?.name}")
        }
    }


}
