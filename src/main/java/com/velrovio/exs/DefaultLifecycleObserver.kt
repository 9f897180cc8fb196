package com.velrovio.exs

import androidx.lifecycle.LifecycleObserver

/**
 * 生命周期回调，默认空实现
 */
interface DefaultLifecycleObserver : LifecycleObserver {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
