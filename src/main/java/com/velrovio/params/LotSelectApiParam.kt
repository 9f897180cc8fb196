/*
 * Serializable lot query filters with paging; ids and paging start at 0, text filters start empty.
 */
package com.velrovio.params

import java.io.Serializable

class LotSelectApiParam : Serializable {
    @JvmField
    var warehouse_id = 0
    @JvmField
    var ware_id = 0
    @JvmField
    var begin_time = ""
    @JvmField
    var end_time = ""
    @JvmField
    var lot_id = 0
    @JvmField
    var lot_name = ""
    @JvmField
    var page = 0
    @JvmField
    var page_size = 0
    /**
     * source and filter_lot default to -1, unlike the other integers.
     */
    @JvmField
    var source = -1
    @JvmField
    var filter_lot = -1
    @JvmField
    var exit_use_params = false
}
