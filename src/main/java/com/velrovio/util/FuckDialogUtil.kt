/*
 * Shows the app's popups on the activity returned by LifecycleHelp.topActivity(): order-error
 * lists, sales history, remembered prices, confirmations, permission explanations and a blocking
 * loading indicator. Most are built through XPopup with destroy-on-dismiss. Results come back
 * through IAction or IConsumer callbacks, except the loading popup, which is returned. The
 * location flow shares state in locationIsDenied: showLocationPermissionDialog reads it to choose
 * a branch, and doRequestPermission's listener writes it. Calls using topActivity()!! require an
 * activity to be on top.
 */
package com.velrovio.util

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableStringBuilder

import com.hyphenate.easeui.grantor.PermissionListener
import com.hyphenate.easeui.grantor.PermissionsUtil
import com.velrovio.bean.PriceListBean
import com.velrovio.exs.IAction
import com.velrovio.exs.IConsumer
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.CheckOrderModel
import com.velrovio.pop.OrderErrorPopup
import com.velrovio.pop.OrderErrorPopupType
import com.velrovio.pop.SaleHistoryPopup
import com.velrovio.view.dialog.AlertDialogHelp
import com.velrovio.view.dialog.MemoryPriceDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import kotlin.jvm.JvmStatic

object FuckDialogUtil {

    /**
     * 获取地理位置权限是否被禁止：true-禁止；false-允许
     */
    private var locationIsDenied: Boolean? = null

    /**
     * 订单[提交]相关的错误 弹框
     */
    @JvmStatic
    fun showCheckOrderErrorDialog_Submit(
        model: CheckOrderModel?,
        mainTitle: String = "提交失败",
        subTitle: String = "",
        kcPrefix: String = "可用库存",
    ) {
        // ret == -1 is the failure case that carries item errors; any other ret, or a null model,
        // just passes model?.msg to ToastUtil.show.
        if (model?.ret == -1) {
            SpannableStringBuilder().apply {
                append(model.msg).append("\n\n")
            }
            // The popup appears only when errorList is present, and it receives the whole model as
            // argData.
            if (model.errorList != null) {
                XPopup.Builder(LifecycleHelp.topActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(OrderErrorPopup(LifecycleHelp.topActivity()!!).apply {
                        popupType = OrderErrorPopupType.Submit
                        argData = model
                        argMainTitleStr = mainTitle
                        // An empty subTitle falls back to the server message, so the default ""
                        // gives model.msg.
                        argSubTitleStr = if (StringUtils.isEmpty(subTitle)) model.msg else subTitle
                        argKuchunPrefix = kcPrefix
                    })
                    .show()
            }
        } else {
            ToastUtil.show(model?.msg)
        }
    }


    /**
     * 订单[操作]相关的错误 弹框
     */
    @JvmStatic
    fun showCheckOrderErrorDialog_Oper(
        model: CheckOrderModel?,
        mainTitle: String = "操作失败",
        subTitle: String = "",
        kcPrefix: String = "账面库存",
    ) {
        // Same flow as the submit variant; only popupType, the default titles and the default
        // stock-label prefix differ.
        if (model?.ret == -1) {
            SpannableStringBuilder().apply {
                append(model.msg).append("\n\n")
            }
            if (model.errorList != null) {
                XPopup.Builder(LifecycleHelp.topActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(OrderErrorPopup(LifecycleHelp.topActivity()!!).apply {
                        popupType = OrderErrorPopupType.Oper
                        argData = model
                        argMainTitleStr = mainTitle
                        argSubTitleStr = if (StringUtils.isEmpty(subTitle)) model.msg else subTitle
                        argKuchunPrefix = kcPrefix
                    })
                    .show()
            }
        } else {
            ToastUtil.show(model?.msg)
        }
    }

    /**
     * 历史销售 弹框
     */
    @JvmStatic
    fun showSaleHistoryDialog(
        topHeight: Int,
        customer_id: String?,
        ware_id: String?
    ) {
        // Drag is disabled, and topHeight, customer_id and ware_id are passed unchanged to
        // SaleHistoryPopup.
        XPopup.Builder(LifecycleHelp.topActivity())
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .asCustom(SaleHistoryPopup(LifecycleHelp.topActivity()!!).apply {
                this.topHeight = topHeight
                this.customer_id = customer_id
                this.ware_id = ware_id
            })
            .show()
    }

    /**
     * 记忆价 弹框
     */
    @JvmStatic
    fun showMemoryDialog(
        price_list: List<PriceListBean>,
        isLargePack: Boolean,//是否是 大规格
        callback: IConsumer<String>
    ) {
        // The dialog is shown before setData fills it; each item price click hands its string to
        // callback.
        MemoryPriceDialog(LifecycleHelp.topActivity()).apply {
            show()
            setData(price_list, isLargePack)
            setOnItemPriceClickListener {
                callback.accept(it)
            }
        }
    }

    /**
     * 通用 提示+确认 弹框
     */
    @JvmStatic
    fun showConfirmDialog(
        content: String,
        callabck: IAction
    ) {
        // The listener ignores dialog and which and only runs callabck.
        AlertDialogHelp.getConfirmDialog(
            LifecycleHelp.topActivity(),
            content
        ) { dialog, which ->
            callabck.run()
        }.show()
    }


    /**
     * 位置权限 弹框
     */
    @JvmStatic
    fun showLocationPermissionDialog(
        grantedCallback: IAction? = null,
        deniedCallback: IAction? = null,
        cancelCallback: IAction? = null
    ) {
        when {
            // Either the coarse or the fine permission counts as granted; the flag is then cleared
            // and no dialog or callback fires.
            PermissionsUtil.hasPermission(
                LifecycleHelp.topActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) || PermissionsUtil.hasPermission(
                LifecycleHelp.topActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) -> {
                locationIsDenied = false
            }

            // Once doRequestPermission has recorded a denial, the request is skipped and the user
            // is pointed to app settings.
            locationIsDenied == true -> {
                deniedShowPermissionDialog()
            }

            else -> {
                val contentBuilder = StringBuilder("位置权限")
                    .append("\n")
                    .append("快消宝申请获取您的位置权限，用于门店定位，地图查找附近的关联客户门店/服务网点位置等")
                val content = contentBuilder.toString()
                // info carries the same title, text and buttons as the XPopup dialog below and is
                // passed on to PermissionsUtil.
                val info = PermissionsUtil.TipInfo(
                    "系统权限使用说明",
                    content,
                    "取消", "同意并继续"
                )
                // Confirming starts the real request; cancelling runs only cancelCallback and
                // leaves locationIsDenied unchanged, so the next call shows this rationale again.
                // The final false keeps the cancel button visible.
                XPopup.Builder(LifecycleHelp.topActivity())
                    .isDestroyOnDismiss(true)
                    .asConfirm(
                        "系统权限使用说明",
                        content,
                        "取消", "同意并继续", {
                            doRequestPermission(grantedCallback, deniedCallback, info)
                        }, {
                            cancelCallback?.run()
                        }, false
                    ).show()
            }
        }
    }

    /**
     * 执行位置权限申请
     */
    private fun doRequestPermission(
        grantedCallback: IAction? = null,
        deniedCallback: IAction? = null,
        tipInfo: PermissionsUtil.TipInfo
    ) {
        // Both location permissions are requested together. Whichever listener method
        // PermissionsUtil calls sets locationIsDenied, which picks the branch for the next
        // showLocationPermissionDialog call.
        PermissionsUtil.requestPermission(
            LifecycleHelp.topActivity()!!,
            object : PermissionListener {
                override fun permissionGranted(permissions: Array<String>) {
                    locationIsDenied = false
                    grantedCallback?.run()
                }

                override fun permissionDenied(permissions: Array<String>) {
                    locationIsDenied = true
                    deniedCallback?.run()
                }
            },
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            false,
            tipInfo
        )
    }

    /**
     * 之前已经拒绝过一次 提示
     */
    private fun deniedShowPermissionDialog() {
        val activity = LifecycleHelp.topActivity()
        XPopup.Builder(activity)
            .isDestroyOnDismiss(true)
            .asConfirm(
                "无法访问权限",
                "'快消宝'已被禁止访问位置信息，请前往'权限设置'开启权限",
                "取消", "去设置", {
                    // Opens this app's system details page through a package: URI built from the
                    // top activity's package name; with no activity, startActivity is not called.
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri =
                        Uri.parse("package:${activity?.packageName}")
                    intent.data = uri
                    activity?.startActivity(intent)
                }, { }, false
            ).show()
    }


    /**
     * 存储卡访问权限
     */
    @JvmStatic
    fun showStoragePermissionDialog(
        callback: IConsumer<Boolean>
    ) {
        val contentBuilder = StringBuilder("媒体和文件")
            .append("\n")
            .append("快销宝申请获取您的相册存储权限，用于照片浏览、读取和保存")
        val content = contentBuilder.toString()
        // The dialog only explains: confirming calls callback with true, and cancelling invokes
        // nothing.
        XPopup.Builder(LifecycleHelp.topActivity())
            .isDestroyOnDismiss(true)
            .asConfirm("系统权限使用说明", content, "取消",
                "同意并继续", {
                    callback.accept(true)
                }, {

                }, false
            ).show()
    }

    /**
     * 相机权限
     */
    @JvmStatic
    fun showCameraPermissionDialog(
        callback: IConsumer<Boolean>
    ) {
        val contentBuilder = StringBuilder("相册权限")
            .append("\n")
            .append("快销宝申请获取您的相机存储权限，用于扫描商品条形码、拍照上传图片等")
        val content = contentBuilder.toString()
        // Same shape as the storage dialog: it shows only an explanation, and callback gets true
        // on confirm.
        XPopup.Builder(LifecycleHelp.topActivity())
            .isDestroyOnDismiss(true)
            .asConfirm("系统权限使用说明", content, "取消",
                "同意并继续", {
                    callback.accept(true)
                }, {

                }, false
            ).show()
    }

    /**
     * 简单的进度提示 弹框
     */
    @JvmStatic
    fun showProgressLoadingDialog(title: String): LoadingPopupView {
        // Back press and outside touch cannot dismiss it, so the caller must keep the returned
        // view and dismiss it. The cast relies on asLoading building a LoadingPopupView.
        return XPopup.Builder(LifecycleHelp.topActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading(title, LoadingPopupView.Style.ProgressBar)
            .show() as LoadingPopupView
    }

}
