/*
 * Serializable inbound storage request with warehouse, order, business date string and user id.
 */
package com.velrovio.params

import java.io.Serializable

class SaveInStorageParam : Serializable {
    var warehouse_id = 0
    var order_id = 0
    var bizdt = ""
    var biz_user_id = 0
}
