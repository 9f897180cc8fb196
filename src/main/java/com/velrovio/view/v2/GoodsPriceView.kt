/*
 * Inflates the total-price bar layout and caches its title, price and submit views as public
 * fields; it has no logic, so callers set the texts and the submit click handler themselves.
 */
package com.velrovio.view.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.velrovio.R

class GoodsPriceView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var tv_total_title: TextView? = null
    var tv_total_price: TextView? = null
    var tv_total_submit: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v2_goods_price_view, this, true)
        tv_total_title = findViewById(R.id.tv_total_title)
        tv_total_price = findViewById(R.id.tv_total_price)
        tv_total_submit = findViewById(R.id.tv_total_submit)
    }
}
