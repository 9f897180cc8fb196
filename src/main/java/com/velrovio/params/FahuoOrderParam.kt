/*
 * Serializable delivery order fields; money amounts and several ids are strings, and the delivery
 * and storage user ids default to the string "0".
 */
package com.velrovio.params

import java.io.Serializable

class FahuoOrderParam : Serializable {
    @JvmField
    var warehouse_id = 0
    @JvmField
    var balance_money = ""
    @JvmField
    var orders = ""
    @JvmField
    var delivery_user_id = "0"
    @JvmField
    var storage_user_id = "0"
    @JvmField
    var sr_warehouse_id = ""
    @JvmField
    var order_id = 0
    @JvmField
    var remark = ""
    @JvmField
    var delete_order_ids = ""
    @JvmField
    var balance_count = 0f
    @JvmField
    var pic = ""
}
