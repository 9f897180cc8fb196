/*
 * Serializable filter for an order list by customer, delivery, order and status, with two display
 * flags that start false.
 */
package com.velrovio.params

import java.io.Serializable

class OrderManagerFragParam : Serializable {
    @JvmField
    var customer_id = 0
    @JvmField
    var customer_name = ""
    @JvmField
    var delivery_id = 0
    @JvmField
    var order_id = 0
    @JvmField
    var status = 0
    @JvmField
    var show_customer = false
    @JvmField
    var signature = false
}
