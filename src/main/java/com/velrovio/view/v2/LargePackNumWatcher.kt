package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.ToastUtil

class LargePackNumWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        FuckDataUtil.findLargePackPriceBean(goodsData.price_list).apply {
            this?.ware_nums =
                FuckFormatUtil.str2Float(view.large_pack_edit_num?.text?.toString())
            // Both factors come from the form, not the bean: for example, 3 units at 2.5 give a
            // balance_money of 7.5.
            this?.balance_money =
                FuckFormatUtil.str2Float(view.large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(
                    view.large_pack_edit_price?.text.toString()
                )
            view.large_pack_edit_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat(this?.balance_money ?: 0f))
            // Only warns when is_change_price is 1 and low_price is nonzero, and compares the
            // bean's stored price, so editing the quantity repeats the warning while the price
            // stays too low.
            if (goodsData.is_change_price == 1
                && FuckFormatUtil.str2Float(this?.price) < (this?.low_price ?: 0f)
                && this?.low_price != 0f
            ) {
                ToastUtil.show("不能低于最低销售" + this?.low_price)
            }
            view.mViewContext?.refreshTotalPrice()
        }
    }
}
