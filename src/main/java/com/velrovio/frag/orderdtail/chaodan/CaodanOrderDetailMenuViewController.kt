/*
 * Builds and shows a drop-down action menu for one order's detail screen. init inflates the popup
 * layout, reads the order status from the inherited newOrderDetModel and adds one row for each
 * action the user's permissions allow in that status; adding any row also switches the fragment's
 * menu image. onClickMenuShow wraps the same root view in a new PopupWindow under the tapped view,
 * and only does so when at least one row exists. Every row listener dismisses the popup first,
 * then opens the add screen, asks for confirmation before an inherited order call, or fetches
 * print data and opens the print screen. init must run before onClickMenuShow, since popRootView
 * and menuLayouts stay null until then.
 */
package com.velrovio.frag.orderdtail.chaodan

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.velrovio.R
import com.velrovio.aty.PrintAty
import com.velrovio.consts.OrderStatusEnum
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.OrderDetModel
import com.velrovio.model.PrintPageTitleMode
import com.velrovio.net.NetListener
import com.velrovio.net.SysApi
import com.velrovio.ui.caodan.ChaodanAddActivity
import com.velrovio.ui.caodan.ChaodanAddActivityExtras
import com.velrovio.ui.caodan.ChaodanAddActivityFromType
import com.velrovio.util.UserCache
import com.velrovio.util.UserPermissionUtil
import com.velrovio.view.dialog.AlertDialogHelp

import org.json.JSONException
import org.json.JSONObject
import org.kymjs.kjframe.utils.DensityUtils

/**
 * newOrderDetModel and the order calls used here (callPrintInfo, auditWareOrder, orderDel) come
 * from CaodanOrderDetailCommonController.
 */
class CaodanOrderDetailMenuViewController : CaodanOrderDetailCommonController() {
    /**
     * Replaced on every menu tap that has rows; the row listeners dismiss whichever instance is
     * current, and it is null before the first show.
     */
    var pop: PopupWindow? = null
    /**
     * Inflated once in init and reused by every PopupWindow, so the rows added in init appear each
     * time the menu opens.
     */
    var popRootView: View? = null
    var menuLayouts: LinearLayout? = null
    /**
     * pageHead and pageFoot are filled only by a successful getPrintTitle response and are null
     * before that.
     */
    var pageHead: String? = null
    var pageFoot: String? = null
    /**
     * Set in init and used only to switch the menu image when a row is added.
     */
    var fragment: CaodanOrderDetailV2Frag? = null

    /**
     * Reads the first entry of the "detail" array for header and footer text. On an unreadable
     * response or a failed request, pageHead and pageFoot keep their earlier values.
     */
    fun getPrintTitle() {
        SysApi.getInstance().getOrderPrintTitle(LifecycleHelp.topActivity() as Context, object : NetListener<String> {
            override fun onSuccess(response: String) {
                var jsonObject: JSONObject
                try {
                    jsonObject = JSONObject(response)
                    // Only index 0 of the parsed "detail" list is read; an empty list makes get(0)
                    // throw, which the catch below absorbs.
                    val title = JSONArray.parseArray(jsonObject.getString("detail"), PrintPageTitleMode::class.java).get(0) as PrintPageTitleMode
                    pageHead = title.page_head
                    pageFoot = title.page_foot
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFaild(error: String) {}
        })
    }

    /**
     * Both permissions are needed for the copy entry.
     */
    private val isOrderViewAndChaodaPermisson: Boolean
        get() = UserPermissionUtil.getInstance().hasPermission("126-01") && UserPermissionUtil.getInstance().hasPermission("125")

    /**
     * Rows depend on the status at the time of the call. A status matching none of the branches
     * adds no rows, leaves the menu image alone and makes later taps show nothing. For example,
     * WaitingDelivery with only "126-04" granted gives a single print row.
     */
    fun init(_fragment: CaodanOrderDetailV2Frag) {
        fragment = _fragment
        popRootView = LayoutInflater.from(LifecycleHelp.topActivity() as Context).inflate(R.layout.v2_caodan_orderdetail_pop_tab_menu_layout, null)
        menuLayouts = popRootView?.findViewById(R.id.layout_menus)
        val it = newOrderDetModel?.status
        when (it) {
        // 待审批
            OrderStatusEnum.WaitingApproval.serverState -> {
                // The order of addView calls sets the row order from top to bottom, so when the
                // copy row is present it is always first.
                if (isOrderViewAndChaodaPermisson) {
                    orderViewAndChaodaPermisson()
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-02")) {
                    addView(fixUpdateMenuView)
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-04")) {
                    addView(printMenuView)
                }
                // Role "1003" gets the void row without any permission check; every other role
                // needs "126-08".
                if (UserCache.getInstance(LifecycleHelp.topActivity() as Context).roleId == "1003") {
                    addView(zhouFeiView)
                } else {
                    if (UserPermissionUtil.getInstance().hasPermission("126-08")) {
                        addView(zhouFeiView)
                    }
                }
            }
        // 待发货
            OrderStatusEnum.WaitingDelivery.serverState -> {
                // Only this status offers the return row, behind "126-07", and it offers no update
                // row.
                if (isOrderViewAndChaodaPermisson) {
                    orderViewAndChaodaPermisson()
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-04")) {
                    addView(printMenuView)
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-07")) {
                    addView(returnView)
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-08")) {
                    addView(zhouFeiView)
                }
            }
        // 已发货
            OrderStatusEnum.Deliveryed.serverState -> {
                if (isOrderViewAndChaodaPermisson) {
                    orderViewAndChaodaPermisson()
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-04")) {
                    addView(printMenuView)
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-08")) {
                    addView(zhouFeiView)
                }
            }
            OrderStatusEnum.Failed.serverState -> {
                if (isOrderViewAndChaodaPermisson) {
                    orderViewAndChaodaPermisson()
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-02")) {
                    addView(fixUpdateMenuView)
                }
                if (UserPermissionUtil.getInstance().hasPermission("126-08")) {
                    addView(zhouFeiView)
                }
            }
            OrderStatusEnum.Nullifyed.serverState -> {
                // A nullified order can at most offer the copy row.
                if (isOrderViewAndChaodaPermisson) {
                    orderViewAndChaodaPermisson()
                }
            }
        }
    }

    private fun orderViewAndChaodaPermisson() {
        run {
            addView(copyMenuView)
        }
    }

    /**
     * Each added row also sets the fragment's menu image, so that image changes only when at least
     * one row exists.
     */
    private fun addView(view: View) {
        fragment?.setMenuImage(R.drawable.top_3)
        menuLayouts?.addView(view)
    }

    fun onClickMenuShow(menuView: View) {
        // With no rows the tap does nothing. popRootView is non-null here because menuLayouts was
        // found inside it.
        if ((menuLayouts?.childCount ?: 0) > 0) {
            pop = PopupWindow(popRootView!!, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A background drawable plus outside-touchable and focusable lets a tap outside the
            // popup or the back key dismiss it.
            pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            pop?.setOutsideTouchable(true)
            pop?.setTouchable(true)
            pop?.setFocusable(true)
            val location = IntArray(2)
            menuView.getLocationOnScreen(location)
            // measure(0, 0) passes unspecified specs, so measuredWidth is the content's natural
            // width before it is shown.
            pop?.contentView?.measure(0, 0)
            var width = 0
            if (pop?.contentView != null) {
                width = pop?.contentView!!.measuredWidth
            }
            // The x offset shifts the popup left by half its width plus 20 px; a 300 px wide menu
            // gives -170 px. The y offset of -20 dp, converted to px, lifts it to overlap the
            // anchor.
            pop?.showAsDropDown(menuView, -width / 2 - 20, DensityUtils.dip2px(LifecycleHelp.topActivity() as Context, -20f))
        }
    }

    /**
     * Each row getter inflates a new view on every access, because a view can have only one
     * parent. Inflating with menuLayouts but attachToRoot false gives LinearLayout layout params
     * without attaching; addView attaches it.
     */
    private val printMenuView: View
        private get() {
            val view: TextView = (LayoutInflater.from(LifecycleHelp.topActivity() as Context)
                    .inflate(R.layout.v2_caodan_orderdetail_pop_tab_menu_menu, menuLayouts, false) as TextView)
                    .apply {
                        setText(MenusEnums.Print.getText())
                        // Relative drawables put the icon at the start side, which flips in
                        // right-to-left layouts.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(MenusEnums.Print.getIcon(), 0, 0, 0)
                        setOnClickListener(printClick())
                    }
            return view
        }

    private val copyMenuView: View
        private get() {
            val view: TextView = (LayoutInflater.from(LifecycleHelp.topActivity() as Context)
                    .inflate(R.layout.v2_caodan_orderdetail_pop_tab_menu_menu, menuLayouts, false) as TextView)
                    .apply {
                        setText(MenusEnums.Copy.getText())
                        setCompoundDrawablesRelativeWithIntrinsicBounds(MenusEnums.Copy.getIcon(), 0, 0, 0)
                        setOnClickListener(copyClick())
                    }
            return view
        }

    private val fixUpdateMenuView: View
        private get() {
            val view: TextView = (LayoutInflater.from(LifecycleHelp.topActivity() as Context)
                    .inflate(R.layout.v2_caodan_orderdetail_pop_tab_menu_menu, menuLayouts, false) as TextView)
                    .apply {
                        setText(MenusEnums.FixUpdate.getText())
                        setCompoundDrawablesRelativeWithIntrinsicBounds(MenusEnums.FixUpdate.getIcon(), 0, 0, 0)
                        setOnClickListener(updateClick())
                    }
            return view
        }

    private val returnView: View
        private get() {
            val view: TextView = (LayoutInflater.from(LifecycleHelp.topActivity() as Context)
                    .inflate(R.layout.v2_caodan_orderdetail_pop_tab_menu_menu, menuLayouts, false) as TextView)
                    .apply {
                        setText(MenusEnums.ReturnSp.getText())
                        setCompoundDrawablesRelativeWithIntrinsicBounds(MenusEnums.ReturnSp.getIcon(), 0, 0, 0)
                        setOnClickListener(returnClick())
                    }
            return view
        }

    private val zhouFeiView: View
        private get() {
            val view: TextView = (LayoutInflater.from(LifecycleHelp.topActivity() as Context)
                    .inflate(R.layout.v2_caodan_orderdetail_pop_tab_menu_menu, menuLayouts, false) as TextView)
                    .apply {
                        setText(MenusEnums.Zhouofei.getText())
                        setCompoundDrawablesRelativeWithIntrinsicBounds(MenusEnums.Zhouofei.getIcon(), 0, 0, 0)
                        setOnClickListener(delClick())
                    }
            return view
        }

    private fun printClick(): View.OnClickListener {
        return View.OnClickListener {
            pop?.dismiss()
            // Throws if newOrderDetModel is null. The value handed to the callback is passed to
            // the print screen under the "model" key.
            callPrintInfo(newOrderDetModel!!.order_id) {
                val bundle = Bundle()
                bundle.putSerializable("model", it)
                PrintAty.openPrintActivity(bundle)
            }
        }
    }

    private fun updateClick(): View.OnClickListener {
        return View.OnClickListener {
            pop?.dismiss()
            // The qualified this is needed because inside apply the bare name would resolve to the
            // extras' own newOrderDetModel.
            ChaodanAddActivity.startChaodanAddActivity(ChaodanAddActivityFromType.FixUpdate, ChaodanAddActivityExtras().apply { newOrderDetModel = this@CaodanOrderDetailMenuViewController.newOrderDetModel })
        }
    }

    private fun returnClick(): View.OnClickListener {
        return View.OnClickListener {
            pop?.dismiss()
            // auditWareOrder runs only after the user confirms. order_id!! throws if the model or
            // its id is null at that moment.
            val confirmDialog = AlertDialogHelp.getConfirmDialog(LifecycleHelp.topActivity() as Context, "您确定反审批该订单？", DialogInterface.OnClickListener { dialog, which ->
                auditWareOrder(5, "", newOrderDetModel?.order_id!!)
            })
            confirmDialog.show()
        }
    }

    private fun copyClick(): View.OnClickListener {
        return View.OnClickListener {
            pop?.dismiss()
            // Same as the update action, but opens the add screen in Copy mode with the current
            // order model.
            ChaodanAddActivity.startChaodanAddActivity(ChaodanAddActivityFromType.Copy, ChaodanAddActivityExtras().apply { newOrderDetModel = this@CaodanOrderDetailMenuViewController.newOrderDetModel })
        }
    }

    private fun delClick(): View.OnClickListener {
        return View.OnClickListener {
            pop?.dismiss()
            // orderDel runs only after the user confirms, and it receives the order id converted
            // to a string.
            val confirmDialog = AlertDialogHelp.getConfirmDialog(LifecycleHelp.topActivity() as Context, "确定要作废该订单吗？", DialogInterface.OnClickListener { dialog, which ->
                if (newOrderDetModel != null && newOrderDetModel?.status == 2) {
                    orderDel(newOrderDetModel?.order_id.toString() + "")
                } else {
                    orderDel(newOrderDetModel?.order_id.toString() + "")
                }
            })
            confirmDialog.show()
        }
    }
}
