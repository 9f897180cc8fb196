/*
 * Base observer that adds itself to the given owner's lifecycle when it is built and can
 * optionally register with the default EventBus. In onDestroy it undoes both steps, clears queued
 * main-thread work and drops the owner. Subclasses also get a main-looper Handler made on first
 * use and a runOnUiThread helper.
 */
package com.velrovio.exs

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import de.greenrobot.event.EventBus

/**
 * 自动释放这个类
 */
open class AutoReleaseLifecycleObserver(context: LifecycleOwner, private val registerEventBus:Boolean=false): LifecycleOwner, DefaultLifecycleObserver {
    private var handler: Handler? = null
    /**
     * Declared before init so that getLifecycle already sees the real owner when init adds the
     * observer.
     */
    private var owner: LifecycleOwner? = context
    init {
        // Exceptions from each step are printed and swallowed, so construction never fails on
        // registration.
        try {
            lifecycle.addObserver(this)
        }catch ( e:Exception){
            e.printStackTrace()
        }
        try {
            if(registerEventBus){
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }
        }catch ( e:Exception){
            e.printStackTrace()
        }


    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(){
        super.onCreate()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(){
        super.onPause()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(){
        super.onResume()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(){
        super.onStart()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(){
        super.onStop()
    }


    override fun getLifecycle(): Lifecycle {
        // Once onDestroy clears owner, a new EmptyLifecycleOwner lifecycle is returned, and its
        // removeObserver does nothing.
        return owner?.lifecycle?:EmptyLifecycleOwner().lifecycle
    }

    override fun onDestroy(){
        //自己定制进行销毁，关闭界面时，清除资源
        //请在子类继续调用super.onDestroy()
        try {
            lifecycle.removeObserver(this)
        }catch ( e:Exception){
            e.printStackTrace()
        }
        try {
            if(registerEventBus){
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
            }
        }catch ( e:Exception){
            e.printStackTrace()
        }
        // Drops every pending runnable, including any posted by runOnUiThread.
        handler?.removeCallbacksAndMessages(null)
        handler=null
        owner=null
    }

    fun getHandler(): Handler {
        // Created on first use; after onDestroy sets it to null, the next call builds a new one.
        if (null == handler) {
            handler = Handler(Looper.getMainLooper())
        }
        return this.handler!!
    }

    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable runs synchronously; from any other thread it is posted
        // and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            getHandler().post(runnable)
        }
    }

}
