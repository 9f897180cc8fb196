/*
 * Tracks created activities by weak reference for code that has no activity of its own. It
 * receives nothing until it is registered as the application's activity lifecycle callbacks.
 */
package com.velrovio.exs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 记录打开的Activity，供无界面上下文的地方取栈顶Activity
 */
object LifecycleHelp : Application.ActivityLifecycleCallbacks {

    val activities = mutableListOf<WeakReference<Activity>>()

    /**
     * Reads only the last added entry: the result is null when the list is empty or that activity
     * was already collected, even if older ones are alive.
     */
    fun topActivity(): Activity? {
        return activities.lastOrNull()?.get()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Also prunes entries whose activity was already garbage collected.
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
