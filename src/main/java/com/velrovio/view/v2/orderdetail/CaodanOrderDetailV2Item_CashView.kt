/*
 * Shows one cash-type order line as a row of text views. The constructor inflates the layout into
 * this view and caches each child. bindData fills them in a fixed order: shared date, lot and
 * remark fields first, then the coloured name and the unit and price cells. ll_row_2 is passed to
 * goneViewGroupIfVisibleCount0 last, once every text and visibility has been set. Price and total
 * cells are only ever given the literal "0".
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
import com.velrovio.exs.setTextInVisible
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

class CaodanOrderDetailV2Item_CashView : RelativeLayout {
    private var tv_name: TextView? = null
    private var tv_small_unit: TextView? = null
    private var tv_small_price: TextView? = null
    private var tv_small_price_total: TextView? = null
    private var tv_start_time: TextView? = null
    private var tv_large_unit: TextView? = null
    private var tv_large_price: TextView? = null
    private var tv_large_price_total: TextView? = null
    private var tv_end_time: TextView? = null
    private var tv_lot_number: TextView? = null
    private var tv_remark: TextView? = null
    private var ll_row_2: ViewGroup? = null

    /**
     * A missing id leaves its field null, and the ?. calls below then skip that view.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val v = LayoutInflater.from(context).inflate(R.layout.item_signature_item_cash, this, true)
        tv_name = v.findViewById<TextView>(R.id.tv_name)
        tv_small_unit = v.findViewById<TextView>(R.id.tv_small_unit)
        tv_small_price = v.findViewById<TextView>(R.id.tv_small_price)
        tv_small_price_total = v.findViewById<TextView>(R.id.tv_small_price_total)
        tv_start_time = v.findViewById<TextView>(R.id.tv_start_time)
        tv_large_unit = v.findViewById<TextView>(R.id.tv_large_unit)
        tv_large_price = v.findViewById<TextView>(R.id.tv_large_price)
        tv_large_price_total = v.findViewById<TextView>(R.id.tv_large_price_total)
        tv_end_time = v.findViewById<TextView>(R.id.tv_end_time)
        tv_lot_number = v.findViewById<TextView>(R.id.tv_lot_number)
        tv_remark = v.findViewById<TextView>(R.id.tv_remark)
        ll_row_2 = v.findViewById<ViewGroup>(R.id.ll_row_2)
    }

    fun bindData(goodsEditModel: CustomerGoodsEditModel) {
        bindCommon(goodsEditModel)
        bindDataCash(goodsEditModel)
        // Runs after both bind steps, so it acts on the row's final texts and visibilities.
        ll_row_2?.let { it.goneViewGroupIfVisibleCount0() }
    }

    private fun bindCommon(goodsEditModel: CustomerGoodsEditModel) {
        // An empty time passes an empty string rather than a bare label. Start uses
        // setTextInVisible while end uses setTextGone.
        tv_start_time?.setTextInVisible(
            if (StringUtils.isEmpty(goodsEditModel.start_time)) "" else "生产日期:${goodsEditModel.start_time}"
        )
        tv_end_time?.setTextGone(
            if (StringUtils.isEmpty(goodsEditModel.end_time)) "" else "到期日期:${goodsEditModel.end_time}"
        )
        tv_lot_number?.let {
            it.setTextGone(
                when {
                    // Only a lot of exactly "1" shows lot_name; any other value, null included,
                    // passes an empty string.
                    goodsEditModel.lot == "1" -> "批号:${goodsEditModel.lot_name}"
                    else -> ""
                }
            )
        }
        tv_remark?.let {
            // The remark comes from the first entry of price_list only.
            it.setTextGone(CaodanOrderDetailV2ItemUtil.spec_list_str(goodsEditModel.price_list))
        }
    }

    private fun bindDataCash(goodsEditModel: CustomerGoodsEditModel) {
        val prefixText = OrderItemTextColors.Cash.getPrefixText()
        // Prefix and name share one string so the span can colour just the first prefixText.length
        // characters; a 2-character prefix colours indices 0 and 1.
        val nameSpannable = SpannableString(prefixText + goodsEditModel.name)
        nameSpannable.setSpan(
            ForegroundColorSpan(
                FuckCommonUtils.getColor(R.color.color_cash_BA7A57)
            ), 0, prefixText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_name?.setText(nameSpannable)


        // Unit cases: small ware_nums 6 with large 24 fills both rows; small 0 moves the large
        // bean into the small row; small 6 with large 0 hides the large row.
        val bean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.setText("${bean?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${bean?.spec_name}")
        tv_small_price?.setText("0")
        tv_small_price_total?.setText("0")
        // A null bean counts as 0, so a missing small pack also takes this branch.
        if ((bean?.ware_nums ?: 0f) <= 0f) {//if true: 无单位信息
            // The large bean's quantity and spec overwrite the small row set above. The large row
            // is hidden with INVISIBLE, so it keeps its space.
            val bean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.setText("${bean?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${bean?.spec_name}")
            tv_small_price?.setText("0")
            tv_small_price_total?.setText("0")
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE
        } else {
            val bean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            if ((bean?.ware_nums ?: 0f) <= 0f) {//if true: 无大单位信息
                // This method never sets these cells back to VISIBLE; the list view builds a new
                // instance for each entry.
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            } else {
                tv_large_unit?.setText("${bean?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${bean?.spec_name}")
                tv_large_price?.setText("0")
                tv_large_price_total?.setText("0")
            }
        }
    }

}
