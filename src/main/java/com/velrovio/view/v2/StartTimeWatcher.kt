package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel

class StartTimeWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        goodsData.start_time = view.time_start_time?.text.toString()
        // Runs after the assignment so the toggle sees the updated start_time.
        view.startTimeClearButtonVisibleToggle(goodsData)
    }
}
