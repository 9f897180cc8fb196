/*
 * Open so that an anonymous subclass can override just one callback; each of the three callbacks
 * does nothing by default.
 */
package com.velrovio.exs

import android.text.Editable
import android.text.TextWatcher

/**
 * 空实现的TextWatcher，子类只重写需要的方法
 */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
