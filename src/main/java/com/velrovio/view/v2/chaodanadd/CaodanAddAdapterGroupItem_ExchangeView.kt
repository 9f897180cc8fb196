/*
 * Renders one exchange row of a list. The constructor inflates the row layout into this
 * RelativeLayout and caches its child views. bindData then fills those views from a
 * CustomerGoodsEditModel and wires the remove and update clicks to the listener with the row
 * position. Any view missing from the layout stays null and is skipped by the safe calls.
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
 * 换货
 */
class CaodanAddAdapterGroupItem_ExchangeView: RelativeLayout {



    var iv_icon:TextView? = null
    var tv_name:TextView? = null
    var tv_unit:TextView? = null
    var iv_remove:ImageView? = null
    var in_num_text:TextView? = null
    var in_time_text:TextView? = null
    var in_price_text:TextView? = null
    var out_time_text:TextView? = null
    var iv_upate:ImageView? = null
    var in_time_layout:View? = null
    var out_time_layout:View? = null
    var debugText:TextView? = null

    /**
     * Only this two-argument constructor exists, so the view is created from XML or with an
     * explicit AttributeSet. Inflating with attachToRoot true makes this instance the parent, and
     * the returned view is this instance.
     */
    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs){
        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_item_exchange, this,true)
        iv_icon = view.findViewById(R.id.iv_icon)
        tv_name = view.findViewById(R.id.tv_name)
        tv_unit = view.findViewById(R.id.tv_unit)
        iv_remove = view.findViewById(R.id.iv_remove)
        in_num_text = view.findViewById(R.id.in_num_text)
        in_time_text = view.findViewById(R.id.in_time_text)
        in_price_text = view.findViewById(R.id.in_price_text)
        out_time_text = view.findViewById(R.id.out_time_text)
        iv_upate = view.findViewById(R.id.iv_upate)
        in_time_layout = view.findViewById(R.id.in_time_layout)
        out_time_layout = view.findViewById(R.id.out_time_layout)
        debugText = view.findViewById(R.id.debugText)
    }


    /**
     * The listener is optional, and with null the remove and update clicks do nothing. The
     * position given here is captured in the click lambdas and is what they report until the row
     * is bound again.
     */
    fun bindData(position: Int,editModel: CustomerGoodsEditModel,itemClickListener: ChaodanAddAdapterItemClickListener?){

        iv_icon?.text = OrderItemTextColors.Exchange.getDefaultText()
        iv_icon?.setBackgroundColor(FuckCommonUtils.getColor(OrderItemTextColors.Exchange.color))

        tv_name?.text = editModel.name
        tv_unit?.text = editModel.pack_name
        iv_remove?.setOnClickListener {
            itemClickListener?.onRemove(position,editModel)
        }
        // Quantity text joins the large-pack count and then the small-pack count, each followed by
        // its spec name, with no separator. For example, a large count formatted as 2 with spec A
        // and a small count of 3 with spec B give "2A3B". A pack that is absent, or whose
        // ware_nums is zero or less, is left out, so the text is empty when neither pack
        // qualifies.
        val builder = StringBuilder()

        //大包
        val largeBean = FuckDataUtil.findLargePackPriceBean(editModel.price_list)
        if(largeBean != null && largeBean.ware_nums > 0){
            builder.append(float2StringIgnoreEndsZeros(largeBean.ware_nums))
            builder.append(largeBean.spec_name)
        }

        //小包
        val smallPackBean = FuckDataUtil.findSmallPackPriceBean(editModel.price_list)
        if(smallPackBean != null && smallPackBean.ware_nums > 0){
            builder.append(float2StringIgnoreEndsZeros(smallPackBean.ware_nums))
            builder.append(smallPackBean.spec_name)
        }

        in_num_text?.text = builder.toString()
        // Shows the incoming lot's start time, then reads it back from the TextView and hides the
        // row with GONE when it is empty or null. Nothing here sets the row visible again, so
        // otherwise it keeps whatever visibility it already had.
        in_time_text?.text = editModel?.exchange_in_lot_select_bean?.start_time
        val inTime = in_time_text?.text?.toString()
        if(StringUtils.isEmpty(inTime)){
            in_time_layout?.visibility = View.GONE
        }

        // The price is fixed text and does not depend on the model.
        in_price_text?.text = "￥0.00"

        // Same handling as the incoming lot, applied to the outgoing lot's start time and its row.
        out_time_text?.text = editModel?.exchange_out_lot_select_bean?.start_time
        val outTime = out_time_text?.text?.toString()
        if(StringUtils.isEmpty(outTime)){
            out_time_layout?.visibility = View.GONE
        }

        iv_upate?.setOnClickListener {
            itemClickListener?.onUpdate(position,editModel)
        }

        // In debug builds the row shows its position and both lot ids, and a null bean prints as
        // null through the string template.
        if(FuckCommonUtils.isDebug){
            debugText?.visibility = View.VISIBLE
            debugText?.setText("adPos=$position,inLotId=${editModel?.exchange_in_lot_select_bean?.id},outLotId=${editModel?.exchange_out_lot_select_bean?.id}")
        }
    }

}
