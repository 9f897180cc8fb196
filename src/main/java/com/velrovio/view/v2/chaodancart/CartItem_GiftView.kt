/*
 * Holds typed references to the child views of a gift item row in the cart, looked up by id once
 * the row's XML has been inflated. The shared part is a name, a lot name and a remove control.
 * Below it sit two blocks, large and small, that mirror each other, each with two images, a number
 * field and a unit label. Callers reach the children through the public nullable fields, so they
 * should read them only after inflation. The (Context, AttributeSet?) constructor is the one the
 * layout inflater calls for a view declared in XML.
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

class CartItem_GiftView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var textChangedListener: SimpleTextWatcher? = null
    /**
     * Every view reference below stays null until onFinishInflate has run, so reading one from the
     * constructor gives null.
     */
    var tvName: TextView? = null
    var tvLotName: TextView? = null
    var ivRemove: View? = null

    var gift_root_layout: View? = null
    var gift_large_layout: View? = null
    var gift_large_des: ImageView? = null
    var gift_large_edit_num: EditText? = null
    var gift_large_plus: ImageView? = null
    var gift_large_unit: TextView? = null
    var gift_small_layout: View? = null
    var gift_small_des: ImageView? = null
    var gift_small_edit_num: EditText? = null
    var gift_small_plus: ImageView? = null
    var gift_small_unit: TextView? = null

    /**
     * Runs once the XML children are attached, the earliest point at which findViewById can see
     * them; any id missing from the inflated layout leaves its field null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tvName = findViewById(R.id.tvName)
        tvLotName = findViewById(R.id.tvLotName)
        ivRemove= findViewById(R.id.ivRemove)

        // The large and small blocks are looked up in the same order, one field per id.
        gift_root_layout = findViewById(R.id.gift_root_layout)
        gift_large_layout = findViewById(R.id.gift_large_layout)
        gift_large_des = findViewById(R.id.gift_large_des)
        gift_large_edit_num = findViewById(R.id.gift_large_edit_num)
        gift_large_plus = findViewById(R.id.gift_large_plus)
        gift_large_unit = findViewById(R.id.gift_large_unit)
        gift_small_layout = findViewById(R.id.gift_small_layout)
        gift_small_des = findViewById(R.id.gift_small_des)
        gift_small_edit_num = findViewById(R.id.gift_small_edit_num)
        gift_small_plus = findViewById(R.id.gift_small_plus)
        gift_small_unit = findViewById(R.id.gift_small_unit)
    }



    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?, removeCallback: IConsumer<CustomerGoodsEditModel>, cartPopContext: CaodanShopCartPopup.ICartPopupContext?) {

    }

}
