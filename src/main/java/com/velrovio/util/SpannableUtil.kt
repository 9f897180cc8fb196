/*
 * Builds colored one-line summaries of order items: a product-type count followed by per-group
 * labels and quantities, or a count followed by a bracketed list of sale-type characters. Each
 * function first assembles plain text, then wraps it in a SpannableString and attaches
 * ForegroundColorSpans, so every span offset depends on the exact text appended before it. Colors
 * are resource ids resolved through FuckCommonUtils.getColor. The functions keep no state and can
 * be called in any order.
 */
package com.velrovio.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.velrovio.R
import com.velrovio.consts.ChaodanConst
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.OrderDetModel
import com.velrovio.model.OrderModel
import com.velrovio.view.v2.OrderItemTextColors

object SpannableUtil {
    //订单待确认
    @JvmStatic
    fun chaodanConfirmOrderV2FragPdsTitle(list: ArrayList<CustomerGoodsEditModel>): CharSequence {
        // The header always begins with the fixed "共", the type count, "种" and a comma, so any
        // group label found later sits at index 1 or above.
        val productTypeCountByWareList = FuckDataUtil.productTypeCountByWareList(list)
        val sb = StringBuilder()
        sb.append("共")
        sb.append(productTypeCountByWareList)
        sb.append("种")
        sb.append(",")

        val sale = ChaodanConst.ItemType_Sale
        // Each group title comes from FuckDataUtil.signatureTitleByGroup, given the item type and
        // that group's default label text; an empty title is skipped together with its three-space
        // separator.
        val signatureTitleByGroup = FuckDataUtil.signatureTitleByGroup(list, sale, OrderItemTextColors.Sale.getDefaultText())
        if (signatureTitleByGroup.isNotEmpty()) {
            sb.append(signatureTitleByGroup)
            sb.append("   ")
        }
        val zengce = ChaodanConst.ItemType_Gift
        val zengceTitle = FuckDataUtil.signatureTitleByGroup(list, zengce, OrderItemTextColors.Gift.getDefaultText())
        if (zengceTitle.isNotEmpty()) {
            sb.append(zengceTitle)
            sb.append("   ")
        }

        val huoCe = ChaodanConst.ItemType_Exchange
        val huoceTitle = FuckDataUtil.signatureTitleByGroup(list, huoCe, OrderItemTextColors.Exchange.getDefaultText())
        if (huoceTitle.isNotEmpty()) {
            sb.append(huoceTitle)
            sb.append("   ")
        }

        val tuiChe = ChaodanConst.ItemType_Exit
        val tuiceTitle = FuckDataUtil.signatureTitleByGroup(list, tuiChe, OrderItemTextColors.Exit.getDefaultText())
        if (tuiceTitle.isNotEmpty()) {
            sb.append(tuiceTitle)
            sb.append("   ")
        }

        // Cash is the last group, so no separator is appended after its title.
        val duiChe = ChaodanConst.ItemType_Cash
        val duiceTitle = FuckDataUtil.signatureTitleByGroup(list, duiChe, OrderItemTextColors.Cash.getDefaultText())
        if (duiceTitle.isNotEmpty()) {
            sb.append(duiceTitle)
        }

        val spannableString = SpannableString(sb.toString())
        // In the coloring pass, each enum value's default text is searched for from the start, and
        // only its first occurrence counts.
        OrderItemTextColors.values().forEach {
            val indexOf = spannableString.indexOf(it.getDefaultText(), startIndex = 0, ignoreCase = false)
            // A match greater than 0 means the label was found, because index 0 holds the prefix;
            // a missing label gives -1 and is skipped.
            if (indexOf > 0) {
                // Sale is blue, gift red, exit orange, and exchange and cash use their own color
                // resources; any other value falls back to black.
                val color = when (it) {
                    OrderItemTextColors.Sale -> {
                        R.color.blue
                    }
                    OrderItemTextColors.Gift -> {
                        R.color.red
                    }
                    OrderItemTextColors.Exchange -> {
                        R.color.color_exchange_68B053
                    }
                    OrderItemTextColors.Exit -> {
                        R.color.orange
                    }
                    OrderItemTextColors.Cash -> {
                        R.color.color_cash_BA7A57
                    }
                    else -> R.color.black
                }

                // The span covers only indexOf to indexOf + 1, so just the first character of the
                // label is colored and its quantity keeps the default color.
                spannableString.setSpan(
                        ForegroundColorSpan(FuckCommonUtils.getColor(color)),
                        indexOf,
                        indexOf + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    //订单详情
    @JvmStatic
    fun caodanOrderDetailV2FragPdsTitle(orderDetModel: OrderDetModel): SpannableString {
        // The layout matches the confirm-order header, but each quantity is a preformatted total
        // field on the model rather than a title computed from an item list.
        val sb = StringBuilder()
        sb.append("共")
        sb.append(orderDetModel.ware_type_count)
        sb.append("种")
        sb.append(",")
        // Sale gets no leading separator, while each later group adds two spaces before its label,
        // so when sale is empty the text after the comma begins with two spaces.
        if (!StringUtils.isEmpty(orderDetModel.ware_total_num_s)) {
            sb.append(OrderItemTextColors.Sale.getDefaultText())
            // Example: with ware_type_count 3, ware_total_num_s "5" and ware_total_num_z "1", the
            // result is "共3种," + Sale label + "5" + "  " + Gift label + "1", and the sale label
            // starts at index 4.
            sb.append(orderDetModel.ware_total_num_s)
        }
        if (!StringUtils.isEmpty(orderDetModel.ware_total_num_z)) {
            sb.append("  ")
            sb.append(OrderItemTextColors.Gift.getDefaultText())
            sb.append(orderDetModel.ware_total_num_z)
        }
        if (!StringUtils.isEmpty(orderDetModel.ware_total_num_h)) {
            sb.append("  ")
            sb.append(OrderItemTextColors.Exchange.getDefaultText())
            sb.append(orderDetModel.ware_total_num_h)
        }
        if (!StringUtils.isEmpty(orderDetModel.ware_total_num_t)) {
            sb.append("  ")
            sb.append(OrderItemTextColors.Exit.getDefaultText())
            sb.append(orderDetModel.ware_total_num_t)
        }
        if (!StringUtils.isEmpty(orderDetModel.ware_total_num_d)) {
            sb.append("  ")
            sb.append(OrderItemTextColors.Cash.getDefaultText())
            sb.append(orderDetModel.ware_total_num_d)
        }

        //这里需要染色
        val spannableString = SpannableString(sb)
        OrderItemTextColors.values().forEach {
            // Searching sb instead of the spannable gives the same indices because both hold the
            // same characters; as above, only the first character of each label's first occurrence
            // is colored.
            val indexOf = sb.indexOf(it.getDefaultText())
            if (indexOf > 0) {
                val color = if (it == OrderItemTextColors.Sale) {
                    R.color.blue
                } else if (it == OrderItemTextColors.Gift) {
                    R.color.red
                } else if (it == OrderItemTextColors.Exchange) {
                    R.color.color_exchange_68B053
                } else if (it == OrderItemTextColors.Exit) {
                    R.color.orange
                } else if (it == OrderItemTextColors.Cash) {
                    R.color.color_cash_BA7A57
                } else {
                    R.color.black
                }

                spannableString.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(color)), indexOf, indexOf + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    //订单_订单列表Tab的商品品项及数量
    @JvmStatic
    fun orderTabTypeCountInfo(model: OrderModel): SpannableStringBuilder {
        // The builder collects styled pieces in order, so the count always comes first.
        val ssb = SpannableStringBuilder()
        val countString = model.ware_count.toString()
        val count = SpannableString(countString)
        // The count string is colored along its full length with bottombar_bg_select.
        count.setSpan(
                ForegroundColorSpan(FuckCommonUtils.getColor(R.color.bottombar_bg_select)),
                0,
                count.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(count)
        val sellType = model.sell_type
        // The brackets are added only when sell_type has entries, and both are drawn in black.
        if (sellType.isNotEmpty()) {
            val type = SpannableString("(")
            type.setSpan(
                    ForegroundColorSpan(FuckCommonUtils.getColor(R.color.black)),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(type)
        }

        sellType.withIndex().forEach {
            // Codes 1 to 5 map to one colored character each (售, 赠, 换, 退, 兑); any other code
            // yields null and adds nothing.
            val dataString: SpannableString? = when (it.value) {
                1 -> {
                    val value = "售"//售卖
                    val s = SpannableString(value)
                    s.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.blue)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s
                }
                2 -> {
                    val s = SpannableString("赠")//赠送
                    s.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.red)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s
                }
                3 -> {
                    val s = SpannableString("换")//换货
                    s.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.color_exchange_68B053)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s
                }
                4 -> {
                    val s = SpannableString("退")//退仓
                    s.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.orange)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s
                }
                5 -> {
                    val s = SpannableString("兑")//兑酒
                    s.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.color_cash_BA7A57)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s
                }
                else -> {
                    null
                }
            }

            if (dataString != null) {
                ssb.append(dataString)
                // Two unstyled spaces follow each recognized entry unless it is at the last list
                // position. For example, ware_count 12 with sell_type [1, 2] gives "12(售  赠)", and
                // [1, 9] gives "12(售  )" because the check uses the list index, not the count of
                // recognized codes.
                if (it.index != model.sell_type.size - 1) {
                    val spaceString = SpannableString("  ")
                    ssb.append(spaceString)
                }
            }
        }

        if (sellType.isNotEmpty()) {
            val type = SpannableString(")")
            type.setSpan(
                    ForegroundColorSpan(FuckCommonUtils.getColor(R.color.black)),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(type)
        }

        return ssb
    }
}
