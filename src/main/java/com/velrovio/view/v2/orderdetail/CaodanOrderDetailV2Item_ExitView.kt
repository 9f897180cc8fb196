/*
 * Renders one returned goods line of an order detail. The constructor inflates a fixed layout and
 * caches its text views once, and bindData then fills them from a CustomerGoodsEditModel. The
 * name, quantities and money come from the small and large pack entries that FuckDataUtil finds in
 * price_list. Every price and total is shown behind a minus sign. The dates, lot and spec remark
 * go in a second row, which is collapsed last.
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
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

//退货
class CaodanOrderDetailV2Item_ExitView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {

    /**
     * These view references are looked up once in init, and every later write goes through ?., so
     * an id missing from the layout just skips that field.
     */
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

    init {
        LayoutInflater.from(context).inflate(R.layout.item_signature_item_exit, this, true)
        tv_name = findViewById(R.id.tv_name)
        tv_small_unit = findViewById(R.id.tv_small_unit)
        tv_small_price = findViewById(R.id.tv_small_price)
        tv_small_price_total = findViewById(R.id.tv_small_price_total)
        tv_start_time = findViewById(R.id.tv_start_time)
        tv_large_unit = findViewById(R.id.tv_large_unit)
        tv_large_price = findViewById(R.id.tv_large_price)
        tv_large_price_total = findViewById(R.id.tv_large_price_total)
        tv_end_time = findViewById(R.id.tv_end_time)
        tv_lot_number = findViewById(R.id.tv_lot_number)
        tv_remark = findViewById(R.id.tv_remark)
        ll_row_2 = findViewById(R.id.ll_row_2)
    }

    /**
     * Call after construction. The small columns show the small pack unless that pack has no
     * positive quantity; in that case the large pack moves into the small columns.
     */
    fun bindData(goodsEditModel: CustomerGoodsEditModel) {
        //填充商品信息
        val prefixStr = OrderItemTextColors.Exit.prefixText
        // The prefix and the name are joined so that the color span can cover only the prefix.
        // With a prefix of length 2, the span runs over indices 0 to 2 and the name keeps the
        // default color.
        val ss = SpannableString(prefixStr + goodsEditModel.name)
        ss.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.orange)), 0, prefixStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_name?.text = ss
        val smallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.text = "${smallPackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()}${smallPackPriceBean?.spec_name}"
        // The Char '-' plus the formatted string gives a leading minus, so a price formatted as
        // 12.5 shows as -12.5.
        tv_small_price?.text = "${'-'+FuckFormatUtil.float2StringV2IgnoreEndsZeros(smallPackPriceBean?.price)}"
        tv_small_price_total?.text = "${'-'}${smallPackPriceBean?.balance_money?.float2StringIgnoreEndsZeros()}"
        // A null bean or a null quantity counts as 0f. For example, 0 small packs and 3 large
        // packs puts 3 with the large spec name in the small columns. The large columns are then
        // hidden with INVISIBLE, which keeps their space.
        if ((smallPackPriceBean?.ware_nums?:0f) <= 0f) {
            val largePricePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.text = "${largePricePackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()}${largePricePackPriceBean?.spec_name}"
            tv_small_price?.text = "${'-'+FuckFormatUtil.float2StringV2IgnoreEndsZeros(largePricePackPriceBean?.price)}"
            tv_small_price_total?.text = "${'-'}${largePricePackPriceBean?.balance_money?.float2StringIgnoreEndsZeros()}"
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE
        } else {
            val largePricePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // Both packs may be present here, and the large columns are filled only when the large
            // quantity is above zero.
            if ((largePricePackPriceBean?.ware_nums?:0f) <= 0f) {
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            } else {
                tv_large_unit?.text = "${largePricePackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()}${largePricePackPriceBean?.spec_name}"
                tv_large_price?.text = "${'-'+FuckFormatUtil.float2StringV2IgnoreEndsZeros(largePricePackPriceBean?.price)}"
                tv_large_price_total?.text = "${'-'}${largePricePackPriceBean?.balance_money?.float2StringIgnoreEndsZeros()}"
            }
        }
        // An empty date passes an empty string to the helper instead of a bare label.
        tv_start_time?.setTextInVisible(if (StringUtils.isEmpty(goodsEditModel.start_time)) "" else "生产日期:${goodsEditModel.start_time}")
        tv_end_time?.setTextGone(if (StringUtils.isEmpty(goodsEditModel.end_time)) "" else "到期日期:${goodsEditModel.end_time}")
        // The lot label appears only when lot equals the string "1"; any other value, null
        // included, passes an empty string.
        tv_lot_number?.setTextGone(if (goodsEditModel.lot == "1") "批号:${goodsEditModel.lot_name}" else "")
        tv_remark?.setTextGone(CaodanOrderDetailV2ItemUtil.spec_list_str(goodsEditModel.price_list))
        // This runs after every field of the row is set, so it sees their final visibility.
        ll_row_2?.goneViewGroupIfVisibleCount0()
    }
}
