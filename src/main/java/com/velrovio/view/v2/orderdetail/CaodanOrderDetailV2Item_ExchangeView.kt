/*
 * Shows one exchange-type order line: the coloured name, the small and large unit cells, the batch
 * and date range of goods exchanged in and out, and a remark. bindData does all of it in one pass,
 * and its order matters. The lot check near the end overrides the visibility of both batch blocks.
 * ll_row_2 is passed to goneViewGroupIfVisibleCount0 only after every other view has been set.
 * Price and total cells are only ever given the literal "0".
 */
package com.velrovio.view.v2.orderdetail

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.velrovio.R
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.exs.goneViewGroupIfVisibleCount0
import com.velrovio.exs.setTextGone
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

class CaodanOrderDetailV2Item_ExchangeView : RelativeLayout {
    private var tv_name: TextView? = null
    private var tv_small_unit: TextView? = null
    private var tv_small_price: TextView? = null
    private var tv_small_price_total: TextView? = null
    private var tv_large_unit: TextView? = null
    private var tv_large_price: TextView? = null
    private var tv_large_price_total: TextView? = null
    private var in_lot_layout: View? = null
    private var in_lot_number: TextView? = null
    private var in_lot_time_range: TextView? = null
    private var out_lot_layout: View? = null
    private var out_lot_number: TextView? = null
    private var out_lot_time_range: TextView? = null
    private var tv_remark: TextView? = null
    private var ll_row_2: ViewGroup? = null

    /**
     * A missing id leaves its field null, and the ?. calls in bindData then skip that view.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val v = LayoutInflater.from(context).inflate(R.layout.item_signature_item_exchanage, this, true)
        tv_name = v.findViewById<TextView>(R.id.tv_name)
        tv_small_unit = v.findViewById<TextView>(R.id.tv_small_unit)
        tv_small_price = v.findViewById<TextView>(R.id.tv_small_price)
        tv_small_price_total = v.findViewById<TextView>(R.id.tv_small_price_total)
        tv_large_unit = v.findViewById<TextView>(R.id.tv_large_unit)
        tv_large_price = v.findViewById<TextView>(R.id.tv_large_price)
        tv_large_price_total = v.findViewById<TextView>(R.id.tv_large_price_total)
        in_lot_layout = v.findViewById<View>(R.id.in_lot_layout)
        in_lot_number = v.findViewById<TextView>(R.id.in_lot_number)
        in_lot_time_range = v.findViewById<TextView>(R.id.in_lot_time_range)
        out_lot_layout = v.findViewById<View>(R.id.out_lot_layout)
        out_lot_number = v.findViewById<TextView>(R.id.out_lot_number)
        out_lot_time_range = v.findViewById<TextView>(R.id.out_lot_time_range)
        tv_remark = v.findViewById<TextView>(R.id.tv_remark)
        ll_row_2 = v.findViewById<ViewGroup>(R.id.ll_row_2)
    }

    fun bindData(goodsEditModel: CustomerGoodsEditModel) {
        val prefixText = OrderItemTextColors.Exchange.getPrefixText()
        // The span colours only the first prefixText.length characters with the exchange colour,
        // leaving the name itself uncoloured.
        val nameSpannable = SpannableString(prefixText + goodsEditModel.name)
        nameSpannable.setSpan(
            ForegroundColorSpan(
                FuckCommonUtils.getColor(R.color.color_exchange_68B053)
            ), 0, prefixText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_name?.setText(nameSpannable)

        // Unit cases: small ware_nums 6 with large 24 fills both rows; small 0 moves the large
        // bean into the small row; small 6 with large 0 hides the large row.
        val bean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.setText("${bean?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${bean?.spec_name}")
        tv_small_price?.setText("0")
        tv_small_price_total?.setText("0")
        // A null bean counts as 0, so a missing small pack also lands here.
        if ((bean?.ware_nums ?: 0f) <= 0f) {//if true: 无单位信息
            // The large bean overwrites the small row set just above. The large row goes
            // INVISIBLE, so it keeps its space.
            val bean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.setText("${bean?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${bean?.spec_name}")
            tv_small_price?.setText("0")
            tv_small_price_total?.setText("0")
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE
        } else {
            val bean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // These cells are never set back to VISIBLE here; each entry gets a new view from the
            // list.
            if ((bean?.ware_nums ?: 0f) <= 0f) {//if true: 无大单位信息
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            } else {
                tv_large_unit?.setText("${bean?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${bean?.spec_name}")
                tv_large_price?.setText("0")
                tv_large_price_total?.setText("0")
            }
        }

        // An empty lot_name passes an empty string instead of a bare 换入批次 label.
        in_lot_number?.setTextGone(
            if (StringUtils.isEmpty(goodsEditModel.lot_name)) "" else "换入批次:${goodsEditModel.lot_name}"
        )
        // The range needs both times: if either is empty, the text is cleared and hidden with
        // GONE. Otherwise start A and end B show as "A~B", and VISIBLE is set explicitly.
        if (StringUtils.isEmpty(goodsEditModel.start_time)
            || StringUtils.isEmpty(goodsEditModel.end_time)
        ) {
            in_lot_time_range?.text = ""
            in_lot_time_range?.visibility = View.GONE
        } else {
            in_lot_time_range?.text = "${goodsEditModel.start_time}~${goodsEditModel.end_time}"
            in_lot_time_range?.visibility = View.VISIBLE
        }

        // The exchanged-out side uses the out_ fields under the same rules as the exchanged-in
        // side.
        out_lot_number?.setTextGone(
            if (StringUtils.isEmpty(goodsEditModel.out_lot_name)) "" else "换出批次:${goodsEditModel.out_lot_name}"
        )
        if (StringUtils.isEmpty(goodsEditModel?.out_start_time)
            || StringUtils.isEmpty(goodsEditModel.out_end_time)
        ) {
            out_lot_time_range?.text = ""
            out_lot_time_range?.visibility = View.GONE
        } else {
            out_lot_time_range?.text =
                "${goodsEditModel.out_start_time}~${goodsEditModel.out_end_time}"
            out_lot_time_range?.visibility = View.VISIBLE
        }
        // Runs after the batch texts are set, so with any lot other than "1", null included, both
        // blocks are gone whatever those fields held. With "1", their visibility is left
        // untouched.
        if (goodsEditModel.lot != "1") {
            in_lot_layout?.visibility = View.GONE
            out_lot_layout?.visibility = View.GONE
        }


        tv_remark?.let {
            // The remark comes from the first entry of price_list only.
            it.setTextGone(CaodanOrderDetailV2ItemUtil.spec_list_str(goodsEditModel.price_list))
        }
        // Last step, so it acts on ll_row_2 after every text and visibility above has been set.
        ll_row_2?.let { it.goneViewGroupIfVisibleCount0() }
    }


}
