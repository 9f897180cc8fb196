/*
 * Serializable payload for a goods-selection step that holds ids, a mode flag and lists of
 * selected wares and gifts.
 */
package com.velrovio.ui.caodan

import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.WareModel
import java.io.Serializable
import java.util.ArrayList

class ChaodanSelectActivityExtras: Serializable {
    @JvmField
    var chaodanAddActivityFromType: ChaodanAddActivityFromType? = null
    /**
     * Here the ids are Ints that default to 0, unlike the String ids in
     * ChaodanProductEditActivityExtras.
     */
    @JvmField
    var customer_id: Int = 0
    @JvmField
    var warehouse_id: Int = 0
    @JvmField
    var exit_warehouse_id: Int = 0
    @JvmField
    var selectMode: Boolean = false
    /**
     * Both lists start empty rather than null, so callers can add to them at once.
     */
    @JvmField
    var selectedList: ArrayList<WareModel> = arrayListOf()
    @JvmField
    var giftsList: ArrayList<CustomerGoodsEditModel> = arrayListOf()
}
