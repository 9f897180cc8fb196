/*
 * Title bar that inflates its own layout and closes the hosting screen when its back control is
 * tapped.
 */
package com.velrovio.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velrovio.R

class TitleBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var ib_back: View? = null
    var tv_title: TextView? = null

    init {
        val inflater = LayoutInflater.from(context)
        // The layout attaches directly to this FrameLayout; ib_back and tv_title stay null if
        // those ids are absent.
        inflater.inflate(R.layout.v2_title_bar, this, true)
        ib_back = findViewById(R.id.ib_back)
        ib_back?.setOnClickListener {
            // The tap finishes only an Activity context; with any other context it does nothing.
            if (context is Activity) {
                context.finish()
            }
        }
        tv_title = findViewById(R.id.tv_title)
    }
}
