/*
 * Serializable record whose fields are all Strings defaulting to empty, counts and inventories
 * included, except cost_price, which is a Float defaulting to 0.
 */
package com.velrovio.bean

import java.io.Serializable

class RespLotSelectItem : Serializable{
    var id:String=""
    var name:String=""
    var start_time:String=""
    var end_time:String=""
    var created_at:String=""
    var safety_inventory:String=""
    var safety_inventory_count:String=""
    var usable_inventory:String=""
    var company_id:String=""
    var item_type:String=""
    var status:String=""
    var updated_at:String=""
    var usable_inventory_count:String=""
    var ware_id:String=""
    var warehouse_id:String=""
    var warehouse_name:String=""
    var cost_price:Float = 0f
}
