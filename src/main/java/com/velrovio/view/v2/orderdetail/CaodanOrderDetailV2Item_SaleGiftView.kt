/*
 * Renders one order-detail goods line that is either a sale or a gift, chosen by item_type.
 * bindData first fills the shared second-row fields (dates, lot and spec remark). It then hands
 * off to the sale or gift binder for the name, quantity and money, and finally collapses the
 * second row. The sale binder prints pack prices and totals as plain numbers. The gift binder
 * prefixes the name in red, reads gift quantities and prints 0 for every price and total.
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
import com.velrovio.consts.ChaodanConst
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

//订货送货
class CaodanOrderDetailV2Item_SaleGiftView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {

    /**
     * These are filled once in init from the sale-gift layout, and every write uses ?., so an id
     * absent from that layout is skipped.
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
        LayoutInflater.from(context).inflate(R.layout.item_signature_item_salegift, this, true)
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

    fun bindData(goodsEditModel: CustomerGoodsEditModel) {
        bindCommon(goodsEditModel)
        // An item_type that matches neither constant binds only the common fields and leaves the
        // name, quantity and price views untouched.
        when(goodsEditModel.item_type) {
            ChaodanConst.ItemType_Sale-> bindDataSale(goodsEditModel)
            ChaodanConst.ItemType_Gift-> bindDataGift(goodsEditModel)
        }
        // This stays after the type-specific binding, so the collapse check sees the final state
        // of the row's children.
        ll_row_2?.goneViewGroupIfVisibleCount0()
    }

    /**
     * These follow the same rules as the return view: an empty date passes an empty string, and
     * the lot label appears only when lot is exactly "1".
     */
    private fun bindCommon(goodsEditModel: CustomerGoodsEditModel) {
        tv_start_time?.setTextInVisible(if (StringUtils.isEmpty(goodsEditModel.start_time)) "" else "生产日期:${goodsEditModel.start_time}")
        tv_end_time?.setTextGone(if (StringUtils.isEmpty(goodsEditModel.end_time)) "" else "到期日期:${goodsEditModel.end_time}")
        tv_lot_number?.setTextGone(if (goodsEditModel.lot == "1") "批号:${goodsEditModel.lot_name}" else "")
        tv_remark?.setTextGone(CaodanOrderDetailV2ItemUtil.spec_list_str(goodsEditModel.price_list))
    }

    /**
     * Unlike the return view, the prices here carry no minus sign and go through str2Float before
     * the V1 formatter.
     */
    private fun bindDataSale(goodsEditModel: CustomerGoodsEditModel) {
        //填充商品信息
        tv_name?.text = goodsEditModel.name
        val smallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.text = "${smallPackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()}${smallPackPriceBean?.spec_name}"
        // Price and total both go through str2Float and then float2StringV1IgnoreEndsZeros, so the
        // two columns share one format.
        tv_small_price?.text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(smallPackPriceBean?.price.toString()))
        tv_small_price_total?.text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(smallPackPriceBean?.balance_money?.toString()))
        // A null small bean or quantity counts as 0f. For example, 0 small packs and 3 large packs
        // puts 3 with the large spec name in the small columns and hides the large columns with
        // INVISIBLE, which keeps their space.
        if ((smallPackPriceBean?.ware_nums?:0f) <= 0f) {
            val largePricePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.text = "${largePricePackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()}${largePricePackPriceBean?.spec_name}"
            tv_small_price?.text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(largePricePackPriceBean?.price))
            tv_small_price_total?.text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(largePricePackPriceBean?.balance_money?.toString()))
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE
        } else {
            val largePricePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // When the small quantity is positive, the large columns are filled only if the large
            // quantity is also above zero.
            if ((largePricePackPriceBean?.ware_nums?:0f) <= 0f) {
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            } else {
                tv_large_unit?.text = "${largePricePackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()}${largePricePackPriceBean?.spec_name}"
                tv_large_price?.text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(largePricePackPriceBean?.price))
                tv_large_price_total?.text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(largePricePackPriceBean?.balance_money?.toString()))
            }
        }
    }

    /**
     * Gift lines fill the same view slots as sale lines, but they read gift_ware_nums instead of
     * ware_nums. They write the literal 0 for price and total whatever the pack's price is.
     */
    private fun bindDataGift(goodsEditModel: CustomerGoodsEditModel) {
        //填充商品信息
        val prefixStr = OrderItemTextColors.Gift.prefixText
        val ss = SpannableString(prefixStr + goodsEditModel.name)
        // The span covers indices 0 up to the prefix length, so only the prefix turns red and the
        // name keeps the default color.
        ss.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.red)), 0, prefixStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_name?.text = ss
        val smallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.text = "${smallPackPriceBean?.gift_ware_nums?.float2StringIgnoreEndsZeros()}${smallPackPriceBean?.spec_name}"
        tv_small_price?.text = "0"
        tv_small_price_total?.text = "0"
        // The fallback tests gift_ware_nums, not ware_nums. A line with 0 small gift packs shows
        // the large pack's gift quantity in the small columns.
        if ((smallPackPriceBean?.gift_ware_nums?:0f) <= 0f) {
            val largePricePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.text = "${largePricePackPriceBean?.gift_ware_nums?.float2StringIgnoreEndsZeros()}${largePricePackPriceBean?.spec_name}"
            tv_small_price?.text = "0"
            tv_small_price_total?.text = "0"
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE
        } else {
            val largePricePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // The large columns are hidden unless the large gift quantity is above zero.
            if ((largePricePackPriceBean?.gift_ware_nums?:0f) <= 0f) {
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            } else {
                tv_large_unit?.text = "${largePricePackPriceBean?.gift_ware_nums?.float2StringIgnoreEndsZeros()}${largePricePackPriceBean?.spec_name}"
                tv_large_price?.text = "0"
                tv_large_price_total?.text = "0"
            }
        }
    }
}
