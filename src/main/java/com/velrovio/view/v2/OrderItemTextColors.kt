/*
 * Maps each order line type to a one-character label, a bracketed prefix and a color resource id.
 */
package com.velrovio.view.v2

import com.velrovio.R

/**
 * The JvmName renames keep the property getters from clashing with the explicit getDefaultText and
 * getPrefixText functions on the JVM.
 */
enum class OrderItemTextColors(@get:JvmName("defaultTextValue") val defaultText: String, @get:JvmName("prefixTextValue") val prefixText: String, val color: Int) {
    Sale("售", "【售】", R.color.color_sale_000000),
    Gift("赠", "【赠】", R.color.color_gift_487FFB),
    Exchange("换", "【换】", R.color.color_exchange_68B053),
    Exit("退", "【退】", R.color.color_exit_E37E32),
    Cash("兑", "【兑】", R.color.color_cash_BA7A57);

    fun getDefaultText() = defaultText
    fun getPrefixText() = prefixText

    companion object {

        @JvmStatic
        fun valueOfIsGiftNum(is_gift: String): OrderItemTextColors {
            return when (is_gift) {//0：售卖 1：赠送 2：换货 3：退货
                "0" -> Sale
                "1" -> Gift
                "2" -> Exchange
                "3" -> Exit
                else -> Sale
            }
        }
    }
}
