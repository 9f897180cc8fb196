/*
 * Asks for the camera permission through RxPermissions on the current top activity and calls the
 * callback only when the user grants it, with a toast beforehand if not yet granted.
 */
package com.velrovio.zing

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.velrovio.exs.IConsumer
import com.velrovio.exs.LifecycleHelp
import com.velrovio.util.ToastUtil
import com.tbruyelle.rxpermissions3.RxPermissions

object CaptureUtil {
    @JvmStatic
    fun checkCameraPermissions(callback: IConsumer<Boolean>) {
        // The cast throws if the top activity is null or not a FragmentActivity.
        val rxPermissions =  RxPermissions(LifecycleHelp.topActivity() as FragmentActivity)
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            ToastUtil.show("请先开始相册权限使用")
        }
        // A denial shows nothing and never reaches the callback, so it only ever receives true.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe {
            if (it) {
                ToastUtil.show("已授权，可正常使用")
                callback.accept(it)
            }
        }
    }
}
