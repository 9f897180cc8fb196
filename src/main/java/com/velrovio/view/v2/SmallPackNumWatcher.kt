package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.ToastUtil

class SmallPackNumWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        FuckDataUtil.findSmallPackPriceBean(goodsData.price_list).apply {
            this?.ware_nums = FuckFormatUtil.str2Float(view.small_pack_edit_num?.text?.toString())
            // For example, 2 units at a typed 3.0 give a balance_money of 6.0.
            this?.balance_money = FuckFormatUtil.str2Float(view.small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(view.small_pack_edit_price!!.text.toString())
            view.small_pack_price_total?.setText(FuckFormatUtil.bigPriceDoubleFormat(this?.balance_money ?: 0f))

            // Checks the bean's stored price, not the quantity; only warns when is_change_price is
            // 1 and low_price is nonzero.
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
