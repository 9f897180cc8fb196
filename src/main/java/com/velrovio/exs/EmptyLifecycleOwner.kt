/*
 * A LifecycleOwner whose lifecycle ignores added and removed observers and always reports RESUMED;
 * AutoReleaseLifecycleObserver falls back to it after losing its owner.
 */
package com.velrovio.exs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class EmptyLifecycleOwner : LifecycleOwner{
    private val emptyLifecycle=object :Lifecycle(){
        override fun addObserver(observer: LifecycleObserver) {

        }

        override fun removeObserver(observer: LifecycleObserver) {

        }

        override fun getCurrentState(): State {
            return State.RESUMED
        }
    }

    override fun getLifecycle(): Lifecycle {
        return emptyLifecycle
    }


}
