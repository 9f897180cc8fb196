package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel

class GiftRemarkWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // Because of ?.toString(), gift_remark becomes null when the view is absent.
        goodsData.gift_remark = view.gift_remark_info?.text?.toString()
    }
}
