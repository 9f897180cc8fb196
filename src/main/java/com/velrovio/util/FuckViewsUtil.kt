/*
 * Steps a number shown in a TextView down or up by one, treating a null view or empty text as 0.
 * edit2Des floors the result at 0, while edit2Plus has no upper bound. Non-numeric text throws
 * from toFloat.
 */
package com.velrovio.util

import android.text.TextUtils
import android.widget.TextView

object FuckViewsUtil {

    fun edit2Des(view: TextView?): Float {
        var value = -1f
        value += (if (TextUtils.isEmpty(view?.text?.toString() ?: "")) "0" else (view?.text?.toString() ?: "0")).toFloat()
        if (value < 0f) value = 0f
        return value
    }

    fun edit2Plus(view: TextView?): Float {
        var value = 1f
        value += (if (TextUtils.isEmpty(view?.text?.toString() ?: "")) "0" else (view?.text?.toString() ?: "0")).toFloat()
        return value
    }
}
