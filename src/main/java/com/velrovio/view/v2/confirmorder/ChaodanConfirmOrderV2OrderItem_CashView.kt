/*
 * Renders one cash-type order entry as a card. The init block inflates the layout and caches its
 * child views, and bindData is the entry point that fills them from a CustomerGoodsEditModel. Lot
 * and date text come from the selected lot bean when lot is "1", and from the model's own fields
 * otherwise. The name gets a coloured type prefix, and pack units are chosen from price_list so
 * that the small-unit column falls back to the large pack when the small pack has no count.
 */
package com.velrovio.view.v2.confirmorder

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

/**
 * 草单确认单 具体的订单详情
 * 现款类型
 */
class ChaodanConfirmOrderV2OrderItem_CashView : RelativeLayout {
    /**
     * Child views cached from the inflated layout; each stays null if its id is absent, so every
     * access uses a null-safe call.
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
    /**
     * Row containers whose children are hidden one by one; bindData checks them last so that a row
     * left with nothing visible can be collapsed.
     */
    private var ll_row_2: ViewGroup? = null
    private var ll_row_3: ViewGroup? = null

    /**
     * Runs right after the RelativeLayout superclass constructor, so all fields are set before
     * bindData can be called.
     */
    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_signature_item_cash, this, true)
        tv_name = inflate.findViewById(R.id.tv_name)
        tv_small_unit = inflate.findViewById(R.id.tv_small_unit)
        tv_small_price = inflate.findViewById(R.id.tv_small_price)
        tv_small_price_total = inflate.findViewById(R.id.tv_small_price_total)
        tv_start_time = inflate.findViewById(R.id.tv_start_time)
        tv_large_unit = inflate.findViewById(R.id.tv_large_unit)
        tv_large_price = inflate.findViewById(R.id.tv_large_price)
        tv_large_price_total = inflate.findViewById(R.id.tv_large_price_total)
        tv_end_time = inflate.findViewById(R.id.tv_end_time)
        tv_lot_number = inflate.findViewById(R.id.tv_lot_number)
        tv_remark = inflate.findViewById(R.id.tv_remark)
        ll_row_2 = inflate.findViewById(R.id.ll_row_2)
        ll_row_3 = inflate.findViewById(R.id.ll_row_3)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * Fills the common lot and date text first, then the cash name, units and remark, and checks
     * rows 2 and 3 only after that, so the checks see each child's final state. Start and end
     * dates use the selected lot bean when lot is "1", otherwise the model's own start_time and
     * end_time, with empty text when no date is set.
     */
    fun bindData(goodsEditModel: CustomerGoodsEditModel) {
        bindCommon(goodsEditModel)
        bindDataCash(goodsEditModel)
        ll_row_2?.goneViewGroupIfVisibleCount0()
        ll_row_3?.goneViewGroupIfVisibleCount0()
    }

    /**
     * 公共的部分
     */
    private fun bindCommon(goodsEditModel: CustomerGoodsEditModel) {
        // 生产日期
        tv_start_time?.setTextInVisible(
            if (goodsEditModel.lot == "1") {
                // 启用批号
                if (!StringUtils.isEmpty(goodsEditModel.sb_goods_lot_select_bean?.start_time)) {
                    "生产日期:${goodsEditModel.sb_goods_lot_select_bean?.start_time}"
                } else {
                    ""
                }
            } else if (!StringUtils.isEmpty(goodsEditModel.start_time)) {
                // 生产日期
                "生产日期:${goodsEditModel.start_time}"
            } else {
                ""
            }
        )

        // 到期日期
        tv_end_time?.setTextGone(
            if (goodsEditModel.lot == "1") {
                // 启用批号
                if (!StringUtils.isEmpty(goodsEditModel.sb_goods_lot_select_bean?.end_time)) {
                    "到期日期:${goodsEditModel.sb_goods_lot_select_bean?.end_time}"
                } else {
                    ""
                }
            } else if (!StringUtils.isEmpty(goodsEditModel.end_time)) {
                // 到期日期
                "到期日期:${goodsEditModel.end_time}"
            } else {
                ""
            }
        )

        // 批号
        tv_lot_number?.setTextGone(
            if (goodsEditModel.lot == "1")
                "批号:${goodsEditModel.sb_goods_lot_select_bean?.name}" else ""
        )
    }

    /**
     * 绑定现款的数据
     */
    private fun bindDataCash(
        goodsEditModel: CustomerGoodsEditModel
    ) {

        // 商品名称
        val preText = OrderItemTextColors.Cash.getPrefixText()
        // The prefix comes first so the span covers exactly its characters: with a 2-character
        // prefix and the name Cola, indices 0 and 1 are coloured and the name keeps the default
        // colour.
        val spannable = SpannableString(preText + goodsEditModel.name)
        spannable.setSpan(
            ForegroundColorSpan(
                FuckCommonUtils.getColor(R.color.color_cash_BA7A57)
            ),
            0,
            preText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_name?.text = spannable

        // Unit cells join the pack's ware_nums and spec_name with no separator.
        val findSmallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        // 存在最小单位 就显示最小单位
        tv_small_unit?.text =
            "${
                findSmallPackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()
            }${findSmallPackPriceBean?.spec_name}"

        // Price and total cells get the literal "0" in every branch; only the unit text depends on
        // the pack data.
        tv_small_price?.text = "0"
        tv_small_price_total?.text = "0"

        // A missing small pack or ware_nums counts as 0. For example, a small count of 0 and a
        // large count of 3 of spec box puts the large pack's 3 and box in the small column and
        // hides the large cells.
        if ((findSmallPackPriceBean?.ware_nums ?: 0f) <= 0f) {
            // 最小单位数量为0时 在小单位一栏显示大单位 隐藏大单位一栏
            val findLargePackPriceBean =
                FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.text = "${
                findLargePackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()
            }${findLargePackPriceBean?.spec_name}"

            tv_small_price?.text = "0"
            tv_small_price_total?.text = "0"

            // INVISIBLE rather than GONE keeps the hidden cells' space, so the remaining columns
            // do not shift.
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE
        } else {
            // 大单位数量为0则隐藏 否则显示大单位
            val findLargePackPriceBean =
                FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // Reached only when the small pack has a positive count; a large pack without a count
            // is hidden but still takes its space.
            if ((findLargePackPriceBean?.ware_nums ?: 0f) <= 0f) {
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            } else {
                // The large unit text is set only here, so a hidden large column keeps whatever
                // text it already had.
                tv_large_unit?.text =
                    "${
                        findLargePackPriceBean?.ware_nums?.float2StringIgnoreEndsZeros()
                    }${findLargePackPriceBean?.spec_name}"
                // 价格
                tv_large_price?.text = "0"
                // 数量
                tv_large_price_total?.text = "0"
            }
        }

        // 显示备注
        tv_remark?.setTextGone(
            if (StringUtils.isEmpty(goodsEditModel.remark)) {
                ""
            } else {
                "备注:${goodsEditModel.remark}"
            }
        )
    }
}
