/*
 * Serializable extras for product selection: warehouse and customer ids plus a selection-mode
 * flag.
 */
package com.velrovio.ui

import java.io.Serializable

class ProductSelectActivityExtras : Serializable {
    //入库 出库 盘点
    @JvmField
    var warehouse_id =0

    @JvmField
    var customer_id =0

    @JvmField
    var selectMode = false
}
