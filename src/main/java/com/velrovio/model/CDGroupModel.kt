/*
 * Groups customer goods edit entries under one integer item type.
 */
package com.velrovio.model

class CDGroupModel {
    @JvmField
    var item_type: Int = 0
    @JvmField
    var group_edit_list = mutableListOf<CustomerGoodsEditModel>()

    companion object {
        fun buildGroupModel(item_type: Int, list: List<CustomerGoodsEditModel>): CDGroupModel {
            val model = CDGroupModel()
            model.item_type = item_type
            // Copies the list, so later edits to the caller's list don't reach this model.
            model.group_edit_list = list.toMutableList()

            return model
        }
    }
}
