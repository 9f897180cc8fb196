/*
 * Wraps a FuckListBean list with a type count and two Float totals.
 */
package com.velrovio.bean

class RkspWrapBean {
    var product_type_count=0
    var larg_num = 0f
    var small_num = 0f
    var list:List<FuckListBean> = ArrayList()
}
