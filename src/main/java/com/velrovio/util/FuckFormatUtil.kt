/*
 * Lenient conversions between loose values and display text: parsing falls back to 0, and float
 * rendering can drop a zero fraction.
 */
package com.velrovio.util

import kotlin.jvm.JvmStatic

object FuckFormatUtil {

    @JvmStatic
    fun str2Int(any: Any?): Int {
        // Parses toString() of the value: "12" gives 12, while null, "12.5" or "abc" give 0.
        var result = 0
        if (any != null) {
            try {
                result = any.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    @JvmStatic
    fun str2Float(any: Any?): Float {
        var result = 0f
        if (any != null) {
            try {
                result = any.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }


    /**
     * 忽略结尾可能存在的无意义的 0
     */
    @JvmStatic
    fun float2StringV1IgnoreEndsZeros(value: Float): String {
        // If isDecimalZero accepts the value, it is truncated to Int, so 3.0f would print "3"
        // instead of "3.0".
        return if (DecimalUtil.isDecimalZero(value.toDouble())) {
            "${value.toInt()}"
        } else {
            "$value"
        }
    }

    /**
     * 忽略结尾可能存在的无意义的 0
     */
    @JvmStatic
    fun float2StringV2IgnoreEndsZeros(str: String?): String {
        // Null or unparsable text becomes 0f before formatting.
        return float2StringV1IgnoreEndsZeros(str2Float(str))
    }

    /**
     * 价格格式化
     */
    @JvmStatic
    fun bigPriceDoubleFormat(f: Float): String {
        // Chains StringUtils.acountAmount into formatDouble; the Double overload does the same.
        return StringUtils.formatDouble(StringUtils.acountAmount(f))
    }

    @JvmStatic
    fun bigPriceDoubleFormat(d: Double): String {
        return StringUtils.formatDouble(StringUtils.acountAmount(d))
    }

}
