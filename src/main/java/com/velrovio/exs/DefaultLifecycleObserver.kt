/*
 * Lets a class observe a Lifecycle and override only the events it needs, since each of the six
 * annotated methods defaults to an empty body.
 */
package com.velrovio.exs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 生命周期回调，默认空实现
 */
interface DefaultLifecycleObserver : LifecycleObserver {
    /**
     * The annotation, not the method name, binds each function to its lifecycle event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {}
}
