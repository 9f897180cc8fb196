/*
 * Serializable payload for the product-edit screen that carries the calling order type, the
 * clicked goods item, the edited model and the warehouse and customer ids as strings.
 */
package com.velrovio.ui.caodan

import com.velrovio.bean.FKGoodsListItemBean
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.StringUtils
import java.io.Serializable

class ChaodanProductEditActivityExtras: Serializable {
    @JvmField
    var chaodanAddActivityFromType: ChaodanAddActivityFromType? = null
    @JvmField
    var click_goods_item_bean: FKGoodsListItemBean? = null
    @JvmField
    var item_update_model: CustomerGoodsEditModel? = null
    @JvmField
    var warehouse_id = ""
    @JvmField
    var customer_id = ""
    /**
     * Normalises the id: when StringUtils.isEmpty reports warehouse_id empty, the getter writes
     * "0" into the field and returns it. For example, with "" the getter returns "0", and the
     * field then holds "0".
     */
    val warehouseId: String get() {
        if (StringUtils.isEmpty(warehouse_id)) {
            warehouse_id = "0"
        }

        return warehouse_id

    }



}
