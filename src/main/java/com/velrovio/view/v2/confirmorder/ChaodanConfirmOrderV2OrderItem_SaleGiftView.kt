/*
 * Renders one confirm-order line, either a sold item or a gift item, into a RelativeLayout
 * inflated from item_signature_item_salegift. bindData is the only entry point: it first fills the
 * production-date, expiry-date and lot-number fields that both kinds share. Then, depending on
 * item_type, it fills the name, unit, price, total and remark, either from the sale quantities or
 * from the gift quantities with zero prices. Last, it lets the two row containers collapse. Both
 * kinds read a small-pack bean and a large-pack bean from price_list; when the small pack has no
 * positive quantity, the large pack's figures move into the small columns and the large columns
 * are hidden.
 */
package com.velrovio.view.v2.confirmorder

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velrovio.R
import com.velrovio.consts.ChaodanConst
import com.velrovio.exs.goneViewGroupIfVisibleCount0
import com.velrovio.exs.setTextGone
import com.velrovio.exs.setTextInVisible
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

/**
 * Takes the two-argument constructor, so the view can be created from XML inflation as well as in
 * code.
 */
class ChaodanConfirmOrderV2OrderItem_SaleGiftView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * Child views looked up once in init and then only rewritten by the bind methods; every access
     * goes through ?., so an id missing from the layout just skips that field.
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
    //两行和三行
    private var ll_row_2: ViewGroup? = null
    private var ll_row_3: ViewGroup? = null
    /**
     * Inflating with attachToRoot true makes root this view itself, so the findViewById calls
     * below search the children just added to it.
     */
    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.item_signature_item_salegift, this, true)
        tv_name = root.findViewById(R.id.tv_name)
        tv_small_unit = root.findViewById(R.id.tv_small_unit)
        tv_small_price = root.findViewById(R.id.tv_small_price)
        tv_small_price_total = root.findViewById(R.id.tv_small_price_total)
        tv_start_time = root.findViewById(R.id.tv_start_time)
        tv_large_unit = root.findViewById(R.id.tv_large_unit)
        tv_large_price = root.findViewById(R.id.tv_large_price)
        tv_large_price_total = root.findViewById(R.id.tv_large_price_total)
        tv_end_time = root.findViewById(R.id.tv_end_time)
        tv_lot_number = root.findViewById(R.id.tv_lot_number)
        tv_remark = root.findViewById(R.id.tv_remark)
        ll_row_2 = root.findViewById(R.id.ll_row_2)
        ll_row_3 = root.findViewById(R.id.ll_row_3)
    }

    /**
     * May be called again on the same view to rebind. bindCommon runs whatever the type is, while
     * an item_type that is neither sale nor gift leaves the name, units, prices and remark from
     * the previous bind untouched.
     */
    fun bindData(goodsEditModel: CustomerGoodsEditModel) {
        bindCommon(goodsEditModel)
        // 1 = sale item, 2 = gift item
        when (goodsEditModel.item_type) {
            ChaodanConst.ItemType_Sale -> {
                bindDataSale(goodsEditModel)
            }
            ChaodanConst.ItemType_Gift -> {
                bindDataGift(goodsEditModel)
            }
        }
        // Runs only after the type branch, so it sees the final visibility of every child that the
        // branches above have set in rows 2 and 3.
        ll_row_2?.apply {
            goneViewGroupIfVisibleCount0()
        }
        ll_row_3?.apply {
            goneViewGroupIfVisibleCount0()
        }
    }

    private fun bindCommon(goodsEditModel: CustomerGoodsEditModel) {
        tv_start_time?.apply {
            // lot == "1" marks a batch-tracked item, whose dates come from the selected lot bean
            // instead of the model's own start_time and end_time. An empty date yields "" rather
            // than a bare "生产日期:" label.
            val content = if (goodsEditModel.lot == "1") {
                if (!StringUtils.isEmpty(goodsEditModel.sb_goods_lot_select_bean?.start_time)) {
                    "生产日期:${goodsEditModel.sb_goods_lot_select_bean?.start_time}"
                } else ""
            } else {
                if (!StringUtils.isEmpty(goodsEditModel.start_time)) {
                    "生产日期:${goodsEditModel.start_time}"
                } else ""
            }

            setTextInVisible(content)
        }
        tv_end_time?.apply {
            val content = if (goodsEditModel.lot == "1") {
                if (!StringUtils.isEmpty(goodsEditModel.sb_goods_lot_select_bean?.end_time)) {
                    "到期日期:${goodsEditModel.sb_goods_lot_select_bean?.end_time}"
                } else ""
            } else {
                if (!StringUtils.isEmpty(goodsEditModel.end_time)) {
                    "到期日期:${goodsEditModel.end_time}"
                } else ""
            }
            // The expiry date goes through setTextGone, while the production date above uses
            // setTextInVisible.
            setTextGone(content)
        }
        tv_lot_number?.apply {
            // The lot number is shown only for batch-tracked items; for any other lot value an
            // empty string is passed.
            setTextGone(if (goodsEditModel.lot == "1") "批号:${goodsEditModel.sb_goods_lot_select_bean?.name}" else "")
        }
    }

    private fun bindDataSale(goodsEditModel: CustomerGoodsEditModel) {
        tv_name?.apply {
            text = goodsEditModel.name
        }

        // The small-pack bean feeds the first column: the count with trailing zeros dropped,
        // followed by spec_name. For example, ware_nums 6.0 with spec_name "瓶" gives "6瓶".
        val ware_nums_and_spec_name_small = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)

        tv_small_unit?.apply {
            text = "${ware_nums_and_spec_name_small?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${ware_nums_and_spec_name_small?.spec_name}"
        }
        tv_small_price?.apply {
            text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(ware_nums_and_spec_name_small?.price))
        }
        tv_small_price_total?.apply {
            text = FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(ware_nums_and_spec_name_small?.balance_money?.toString()))
        }

        // A null or non-positive small quantity switches to the large pack. For example, small
        // ware_nums 0 with large ware_nums 2 puts the large pack's "2", spec, price and total in
        // the small columns, and the large column is then hidden so the line shows a single pack.
        if ((ware_nums_and_spec_name_small?.ware_nums ?: 0f) <= 0f) {
            val ware_nums_and_spec_name_large = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.apply {
                text = "${ware_nums_and_spec_name_large?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${ware_nums_and_spec_name_large?.spec_name}"
            }
            tv_small_price?.apply {
                text = ware_nums_and_spec_name_large?.price
            }
            tv_small_price_total?.apply {
                text = FuckFormatUtil.float2StringV2IgnoreEndsZeros(ware_nums_and_spec_name_large?.balance_money?.toString())
            }
            tv_large_unit?.visibility = INVISIBLE
            tv_large_price?.visibility = INVISIBLE
            tv_large_price_total?.apply {
                visibility = INVISIBLE
            }
        } else {
            val ware_nums_and_spec_name_large = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // Both packs are present here. A non-positive large quantity only hides the large
            // column; otherwise its price and total are formatted with
            // float2StringV2IgnoreEndsZeros, not the V1 formatter used for the small pack.
            if ((ware_nums_and_spec_name_large?.ware_nums ?: 0f) <= 0f) {
                tv_large_unit?.visibility = INVISIBLE
                tv_large_price?.visibility = INVISIBLE
                tv_large_price_total?.apply {
                    visibility = INVISIBLE
                }
            } else {
                tv_large_unit?.apply {
                    text = "${ware_nums_and_spec_name_large?.let { float2StringIgnoreEndsZeros(it.ware_nums) }}${ware_nums_and_spec_name_large?.spec_name}"
                }
                tv_large_price?.apply {
                    text = FuckFormatUtil.float2StringV2IgnoreEndsZeros(ware_nums_and_spec_name_large?.price)
                }
                tv_large_price_total?.apply {
                    text = FuckFormatUtil.float2StringV2IgnoreEndsZeros(ware_nums_and_spec_name_large?.balance_money?.toString())
                }
            }
        }

        tv_remark?.apply {
            // The remark gets the "备注:" prefix only when it is non-empty; otherwise "" is passed
            // to setTextGone.
            setTextGone(if (StringUtils.isEmpty(goodsEditModel.remark)) "" else "备注:${goodsEditModel.remark}")
        }
    }

    private fun bindDataGift(goodsEditModel: CustomerGoodsEditModel) {
        // The gift prefix is put in front of the name, and the span from 0 to prefix.length
        // colours only that prefix red, leaving the goods name in its default colour.
        val prefix = OrderItemTextColors.Gift.prefixText
        val name = "${prefix}${goodsEditModel.name}"
        val ssb = SpannableString(name)
        ssb.setSpan(
            ForegroundColorSpan(FuckCommonUtils.getColor(R.color.red)),
            0,
            prefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_name?.apply {
            text = ssb
        }
        val ware_nums_and_spec_name_small = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.apply {
            text =
                "${ware_nums_and_spec_name_small?.let { float2StringIgnoreEndsZeros(it.gift_ware_nums) }}${ware_nums_and_spec_name_small?.spec_name}"
        }
        // Gift lines carry no charge, so every price and total cell is the literal "0" and no
        // price field of the beans is read.
        tv_small_price?.apply {
            text = "0"
        }
        tv_small_price_total?.apply {
            text = "0"
        }
        // This is the same small-to-large fallback as in bindDataSale, but it tests gift_ware_nums
        // instead of ware_nums. A line therefore picks its pack from the gifted quantity, which
        // can differ from the sold quantity of the same model.
        if ((ware_nums_and_spec_name_small?.gift_ware_nums ?: 0f) <= 0f) {//当小包没有货时
            val ware_nums_and_spec_name_large = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            tv_small_unit?.apply {
                text =
                    "${ware_nums_and_spec_name_large?.let { float2StringIgnoreEndsZeros(it.gift_ware_nums) }}${ware_nums_and_spec_name_large?.spec_name}"
            }
            tv_small_price?.apply {
                text = "0"
            }
            tv_small_price_total?.apply {
                text = "0"
            }
            tv_large_unit?.visibility = INVISIBLE
            tv_large_price?.visibility = INVISIBLE
            tv_large_price_total?.apply {
                visibility = INVISIBLE
            }
        } else {
            val ware_nums_and_spec_name_large = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // The large column is shown only when the large pack's gift quantity is positive, with
            // its price and total also fixed at "0".
            if ((ware_nums_and_spec_name_large?.gift_ware_nums ?: 0f) <= 0f) {
                tv_large_unit?.visibility = INVISIBLE
                tv_large_price?.visibility = INVISIBLE
                tv_large_price_total?.apply {
                    visibility = INVISIBLE
                }
            } else {
                tv_large_unit?.apply {
                    text =
                        "${ware_nums_and_spec_name_large?.let { float2StringIgnoreEndsZeros(it.gift_ware_nums) }}${ware_nums_and_spec_name_large?.spec_name}"
                }
                tv_large_price?.apply {
                    text = "0"
                }
                tv_large_price_total?.apply {
                    text = "0"
                }
            }
        }

        tv_remark?.apply {
            // Gift lines show gift_remark, not the sale remark field.
            setTextGone(if (StringUtils.isEmpty(goodsEditModel.gift_remark)) "" else "备注:${goodsEditModel.gift_remark}")
        }
    }
}
