/*
 * Kotlin extension helpers for views. They cover typed casts of the receiver or of its host
 * fragment or activity, and adding or removing one TextWatcher on many views at once. They also
 * set visibility from a view's text or from its visible children, and format Floats through
 * FuckFormatUtil.
 */
package com.velrovio.exs

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.velrovio.util.EditTextUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.StringUtils

/**
 * 这个类在智能上下文前提下使用
 * @return T?
 */
inline fun <reified T>Any.asSmartContext(): T? {
    // The reified check returns the receiver cast to T, or null when it is not a T.
    if(this is T){
        return this
    }
    return null
}

fun Array<View>.addTextChangedListenerViews(watcher: TextWatcher?){
    for (view in this) {
        // Only TextView subclasses, EditText included, get the watcher; other views are skipped.
        if(view is TextView){
            view.addTextChangedListener(watcher)
        }
    }
}

fun Array<View>.removeTextChangedListenerViews(watcher: TextWatcher?){
    for (view in this) {
        if(view is TextView){
            view.removeTextChangedListener(watcher)
        }
    }
}


inline fun <reified T>Any.asSmartHostFragmentContext() :T?{
    if(this is IHostContext){
        val hostFragment: Fragment? = this.getHostFragment()
        if(hostFragment is T){
            return hostFragment
        }
    }
    return null
}

inline fun <reified T>Any.asSmartHostActivityContext() :T?{
    if(this is IHostContext){
        val hostActivity: FragmentActivity? = this.getHostActivity()
        if(hostActivity is T){
            return hostActivity
        }
    }
    return null
}

inline fun <reified T>Any.asSmartHostContext() :T?{
    if(this is IHostContext){
        // The fragment is tried first, so when both the fragment and the activity are T, the
        // fragment is returned.
        val hostFragment: Fragment? = this.getHostFragment()
        if(hostFragment is T){
            return hostFragment
        }
        val hostActivity: FragmentActivity? = this.getHostActivity()
        if(hostActivity is T){
            return hostActivity
        }
    }
    return null
}

fun TextView.setTextGone(textStr: String?){
    this.text = textStr
    // Any text containing "null" hides the view, for example "nullable" or "Price: null"; the text
    // is still set first.
    if (StringUtils.isEmpty(textStr) || textStr == "null" || textStr?.contains("null")?:false) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

fun TextView.setTextInVisible(textStr: String?){
    // Same test as setTextGone, but INVISIBLE keeps the view's layout space.
    this.text = textStr
    if (StringUtils.isEmpty(textStr) || textStr == "null" || textStr?.contains("null")?:false) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
    }
}

fun TextView.setDisableEditModel(){
    this.isEnabled=false
    this.isClickable=false;
}

fun ViewGroup.goneViewGroupIfVisibleCount0(){
    var visibleCount=0
    for (index in 0 until childCount) {
        var childAt = getChildAt(index)
        // Only VISIBLE children count, so a group whose children are all INVISIBLE becomes GONE.
        if(childAt!=null&&childAt.visibility==View.VISIBLE){
            visibleCount++
        }
    }
    if(visibleCount==0){
        visibility = View.GONE
    }else{
        visibility = View.VISIBLE
    }
}


fun EditText.inputFilterDecimalNumber2() {
    EditTextUtil.setEditTextDecimalNumber2(this)
    EditTextUtil.setEditTextFocusChange(this)
}

fun Float.float2StringIgnoreEndsZeros(): String {
    return FuckFormatUtil.float2StringV1IgnoreEndsZeros(this)
}

/**
 * Without its own JVM name, this function and the extension above would compile to the same static
 * signature in the file class and clash.
 */
@JvmName("float2StringIgnoreEndsZerosOf")
fun float2StringIgnoreEndsZeros(value: Float): String = value.float2StringIgnoreEndsZeros()
