package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil

class GiftLargeNumWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // With no large-pack bean the assignment is skipped, but the total still refreshes.
        FuckDataUtil.findLargePackPriceBean(goodsData.price_list).apply {
            this?.gift_ware_nums =
                FuckFormatUtil.str2Float(view.gift_large_edit_num?.text.toString())
            view.mViewContext?.refreshTotalPrice()
        }
    }
}
