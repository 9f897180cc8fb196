/*
 * Holds a nullable SimpleTextWatcher on an AppCompatEditText; nothing here attaches it as a text
 * listener, so callers fetch it and use it.
 */
package com.velrovio.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.velrovio.exs.SimpleTextWatcher

class WatcherEditText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {
    /**
     * Renaming the JVM accessors to textWatcher keeps them from clashing with the explicit
     * getTextWatcher and setTextWatcher methods below.
     */
    @get:JvmName("textWatcher") @set:JvmName("textWatcher")
    var textWatcher: SimpleTextWatcher? = null

    fun getTextWatcher() = textWatcher
    fun setTextWatcher(watcher: SimpleTextWatcher?) { textWatcher = watcher }
}
