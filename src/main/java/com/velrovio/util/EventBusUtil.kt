/*
 * Registers and unregisters subscribers on the default EventBus.
 */
package com.velrovio.util

import de.greenrobot.event.EventBus

object EventBusUtil {
    @JvmStatic
    fun register(any: Any) {
        // Checking first keeps a second registration of the same subscriber from reaching
        // EventBus.
        if (!EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().register(any)
        }
    }

    @JvmStatic
    fun unregister(any: Any) {
        EventBus.getDefault().unregister(any)
    }
}
