package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel

class LotNameWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // When a lot bean is selected, typing blanks both lot fields instead of keeping the picked
        // lot's values.
        if (goodsData.sb_goods_lot_select_bean != null) {
            goodsData.lot_id = ""
            goodsData.lot_name = ""
        } else {
            goodsData.lot_id = ""
            goodsData.lot_name = view.lot_edit_number?.text.toString()
        }
    }
}
