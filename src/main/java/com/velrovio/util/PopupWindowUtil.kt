/*
 * Shows a view in a wrap-content PopupWindow as a dropdown under an anchor, and returns the popup
 * so the caller can dismiss it. The transparent background together with outside touch lets taps
 * outside close it.
 */
package com.velrovio.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.velrovio.exs.LifecycleHelp

import org.kymjs.kjframe.utils.DensityUtils

object PopupWindowUtil {
    @JvmStatic
    fun showPop(view: View, menuView: View): PopupWindow {
        val popupWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true

        // 获取视图左上角的坐标
        val location = IntArray(2)
        menuView.getLocationOnScreen(location)
        // 测量视图的宽度和高度
        popupWindow.contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // 计算弹出框的位置并显示
        popupWindow.showAsDropDown(menuView, -(popupWindow.contentView?.measuredWidth ?: 0) / 2 - 20, DensityUtils.dip2px(LifecycleHelp.topActivity(), -20f))
        return popupWindow
    }
}
