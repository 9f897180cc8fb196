/*
 * Offers a debug toast entry point whose body does nothing.
 */
package com.velrovio.util

object DebugToastUtil {
    @JvmStatic
    fun debugToast(any: Any?) {
    }
}
