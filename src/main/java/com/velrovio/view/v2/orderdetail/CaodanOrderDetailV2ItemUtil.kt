/*
 * Returns the first price entry's remark prefixed with 备注:, or an empty string when that remark is
 * empty.
 */
package com.velrovio.view.v2.orderdetail

import com.velrovio.bean.PriceListBean

object CaodanOrderDetailV2ItemUtil {
    @JvmStatic
    fun spec_list_str(spec_list: List<PriceListBean>): String {
        val sb = StringBuilder()
        sb.append(spec_list.first().remark)
        var remark = ""
        if (sb.isNotEmpty()) {
            remark = "备注:$sb"
        }
        return remark
    }
}
