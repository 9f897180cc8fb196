package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.ToastUtil

class LargePackPriceWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        FuckDataUtil.findLargePackPriceBean(goodsData.price_list).apply {
            // Stored before the floor check below, so that check sees the price just typed.
            this?.price = view.large_pack_edit_price?.text.toString()
            // The quantity is read from its own field: for example, 4 units at a typed 1.5 give
            // 6.0.
            this?.balance_money =
                FuckFormatUtil.str2Float(view.large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(
                    view.large_pack_edit_price?.text.toString()
                )
            view.large_pack_edit_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat(this?.balance_money ?: 0f))
            // A low_price of 0 means no floor, so no warning appears.
            if (goodsData.is_change_price == 1
                && FuckFormatUtil.str2Float(this?.price) < (this?.low_price ?: 0f)
                && this?.low_price != 0f) {
                ToastUtil.show("不能低于最低销售" + this?.low_price)
            }
            view.mViewContext?.refreshTotalPrice()
        }
    }
}
