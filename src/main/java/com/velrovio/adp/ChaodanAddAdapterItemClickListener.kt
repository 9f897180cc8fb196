/*
 * Callbacks reporting the removal or update of an edited goods row at an adapter position.
 */
package com.velrovio.adp

import com.velrovio.model.CustomerGoodsEditModel

interface ChaodanAddAdapterItemClickListener {
    fun onRemove(adapterPosition: Int, editModel: CustomerGoodsEditModel)
    fun onUpdate(adapterPosition: Int, editModel: CustomerGoodsEditModel)
}
