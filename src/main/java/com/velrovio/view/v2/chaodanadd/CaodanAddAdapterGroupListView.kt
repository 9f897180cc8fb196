/*
 * Inflates a group-list layout into this FrameLayout and keeps its LinearLayout and an optional
 * item click listener for callers to set.
 */
package com.velrovio.view.v2.chaodanadd

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.velrovio.R
import com.velrovio.adp.ChaodanAddAdapterItemClickListener
import com.velrovio.model.CDGroupModel

class CaodanAddAdapterGroupListView(context: Context) : FrameLayout(context) {

    var itemClickListener: ChaodanAddAdapterItemClickListener? = null

    var linearLayout: LinearLayout? = null

    init {

        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_list, this, true)
        // linearLayout stays null if the inflated layout has no child with this id.
        linearLayout = view?.findViewById<LinearLayout>(R.id.linearLayout)
    }

    fun setData(position: Int, wareModel: CDGroupModel) {
    }
 }
