/*
 * Copies the end-time field's text into end_time on the goods model after every edit, so the model
 * follows the form.
 */
package com.velrovio.view.v2

import android.text.Editable

import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel

class EndTimeWatcher(
    private val goodsData: CustomerGoodsEditModel,
    private val view: CaodanSaleGift_DefaultAddView
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        goodsData.end_time = view.time_end_time?.text.toString()
    }
}
