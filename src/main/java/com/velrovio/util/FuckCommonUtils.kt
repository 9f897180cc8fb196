/*
 * Small helpers that reach app-wide state: the current top activity, the application context, the
 * default EventBus, and the Fragment bundle passed through SimpleBackActivity.
 */
package com.velrovio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.velrovio.AppContext
import com.velrovio.aty.SimpleBackActivity
import com.velrovio.exs.LifecycleHelp

import de.greenrobot.event.EventBus

import kotlin.jvm.JvmStatic

object FuckCommonUtils {
    /**
     * The getter always returns false.
     */
    @JvmStatic
    val isDebug: Boolean
        get() = false

    /**
     * The cast throws ClassCastException when the top activity is not a FragmentActivity, and
     * startActivity depends on it.
     */
    @JvmStatic
    fun topActivity() = LifecycleHelp.topActivity() as FragmentActivity

    // 打开别的Activity
    @JvmStatic
    fun startActivity(bundle: Bundle, clazz: Class<*>) {
        val intent = Intent(topActivity(), clazz)
        intent.putExtras(bundle)
        topActivity().startActivity(intent)
    }

    @JvmStatic
    fun getColor(xml: Int): Int {
        return getContext().resources.getColor(xml)
    }

    @JvmStatic
    fun getContext(): Context {
        return AppContext.getInstance()
    }

    @JvmStatic
    fun bigDoubleFormat(f: Float): String {
        // Same formatting chain as formatTVPrice: StringUtils.acountAmount first, then
        // formatDouble.
        val str = StringUtils.formatDouble(StringUtils.acountAmount(f))
        return str
    }

    // 发送EventBus事件
    @JvmStatic
    fun postEvent(any: Any) {
        EventBus.getDefault().post(any)
    }

    // 格式化售价
    @JvmStatic
    fun formatTVPrice(price: Float): String {
        val str = StringUtils.formatDouble(StringUtils.acountAmount(price))
        return str
    }

    // 获取SimpleBackActivity传入的Fragment参数
    @JvmStatic
    fun getFragmentBundle(act: Activity): Bundle {
        // Returns an empty Bundle when the intent or the extra is missing, so callers never
        // receive null.
        return act.intent?.getBundleExtra(SimpleBackActivity.DATA_KEY) ?: Bundle()
    }
}
