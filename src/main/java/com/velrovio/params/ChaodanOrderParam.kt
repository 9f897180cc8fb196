/*
 * Serializable order submission fields: customer, warehouses, money amounts held as strings,
 * remark and flags; ids start at 0.
 */
package com.velrovio.params

import java.io.Serializable

class ChaodanOrderParam : Serializable {
    @JvmField
    var customer_id = 0
    @JvmField
    var sign_id = 0
    @JvmField
    var warehouse_id = 0
    @JvmField
    var sr_warehouse_id = 0
    @JvmField
    var balance_money = ""
    @JvmField
    var orders = ""
    @JvmField
    var remark = ""
    @JvmField
    var discount_money = ""
    @JvmField
    var sale_money = ""
    /**
     * Starts at 1, while the other numeric fields start at 0.
     */
    @JvmField
    var is_push = 1
    @JvmField
    var order_id = 0
    //出货单类型
    @JvmField
    var clearingform_id = 0
    @JvmField
    var code = 0
    @JvmField
    var exit_money = ""
    @JvmField
    var pic = ""
}
