/*
 * Holds typed references to the child views of a sale item row in the cart, found by id once
 * inflation finishes. It has the same name, lot name and remove control as the gift row. Below
 * them are two mirrored blocks, large pack and small pack. Each block has two images, a quantity
 * field and a unit label, plus an editable price field, a price unit label and a total shown as
 * plain text. Callers reach the children through the public nullable fields after inflation. The
 * constructor signature matches the one the layout inflater uses for views declared in XML.
 */
package com.velrovio.view.v2.chaodancart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velrovio.R
import com.velrovio.exs.IConsumer
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.pop.CaodanShopCartPopup

class CartItem_SaleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var textChangedListener: SimpleTextWatcher? = null
    /**
     * All view fields stay null until onFinishInflate assigns them.
     */
    var tvName: TextView? = null
    var tvLotName: TextView? = null
    var ivRemove: View? = null

    var large_pack_root_layout: View? = null
    var large_pack_des: ImageView? = null
    var large_pack_edit_num: EditText? = null
    var large_pack_plus: ImageView? = null
    var large_pack_unit: TextView? = null
    /**
     * Each pack block takes price as editable input, while the total below is a TextView, so only
     * code can set it.
     */
    var large_pack_edit_price: EditText? = null
    var large_pack_edit_price_unit: TextView? = null
    var large_pack_edit_total_price: TextView? = null
    var small_pack_root_layout: View? = null
    var small_pack_des: ImageView? = null
    var small_pack_edit_num: EditText? = null
    var small_pack_plus: ImageView? = null
    var small_pack_unit: TextView? = null
    var small_pack_edit_price: EditText? = null
    var small_pack_price_unit: TextView? = null
    var small_pack_price_total: TextView? = null


    /**
     * Called after the XML children are attached, so findViewById can find them here; an id absent
     * from the inflated layout leaves its field null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tvName = findViewById(R.id.tvName)
        tvLotName = findViewById(R.id.tvLotName)
        ivRemove= findViewById(R.id.ivRemove)

        large_pack_root_layout = findViewById(R.id.large_pack_root_layout)
        large_pack_des = findViewById(R.id.large_pack_des)
        large_pack_edit_num = findViewById(R.id.large_pack_edit_num)
        large_pack_plus = findViewById(R.id.large_pack_plus)
        large_pack_unit = findViewById(R.id.large_pack_unit)
        large_pack_edit_price = findViewById(R.id.large_pack_edit_price)
        large_pack_edit_price_unit = findViewById(R.id.large_pack_edit_price_unit)
        large_pack_edit_total_price = findViewById(R.id.large_pack_edit_total_price)
        // The small-pack ids do not follow the large-pack naming for the price unit and total
        // (small_pack_price_unit, small_pack_price_total), so a change to one block's ids must be
        // checked against the layout on its own.
        small_pack_root_layout = findViewById(R.id.small_pack_root_layout)
        small_pack_des = findViewById(R.id.small_pack_des)
        small_pack_edit_num = findViewById(R.id.small_pack_edit_num)
        small_pack_plus = findViewById(R.id.small_pack_plus)
        small_pack_unit = findViewById(R.id.small_pack_unit)
        small_pack_edit_price = findViewById(R.id.small_pack_edit_price)
        small_pack_price_unit = findViewById(R.id.small_pack_price_unit)
        small_pack_price_total = findViewById(R.id.small_pack_price_total)
    }


    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?, removeCallback: IConsumer<CustomerGoodsEditModel>, cartPopContext: CaodanShopCartPopup.ICartPopupContext?) {

    }



}
