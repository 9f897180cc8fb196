/*
 * Historical price row for a ware; every field, numbers included, is a nullable string.
 */
package com.velrovio.model

class WareHistoryPriceItem(
    var is_gift: String?,
    var order_time: String?,
    var order_type: String?,
    var spec_id: String?,
    var total: String?,
    var unit: String?,
    var ware_id: String?,
    var ware_nums: String?,
    var ware_price: String?
)
