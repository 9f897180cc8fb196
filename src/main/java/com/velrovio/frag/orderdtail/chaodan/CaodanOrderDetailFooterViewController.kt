/*
 * Builds the footer action bar of an order detail screen from the status of newOrderDetModel,
 * inherited from CaodanOrderDetailCommonController. init first empties the given layout. For the
 * waiting-approval status it adds approve and reject buttons, and for the waiting-delivery status
 * it adds one tappable view, each only when the user holds that status's permission code.
 * Approving asks for confirmation, then calls auditWareOrder with code 1. Rejecting collects a
 * reason in a dialog and sends it with code 4. Delivery opens ChaodanAddActivity in ConfirmFahuo
 * mode, carrying the model.
 */
package com.velrovio.frag.orderdtail.chaodan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.velrovio.R
import com.velrovio.consts.OrderStatusEnum
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.OrderDetModel
import com.velrovio.ui.caodan.ChaodanAddActivity
import com.velrovio.ui.caodan.ChaodanAddActivityExtras
import com.velrovio.ui.caodan.ChaodanAddActivityFromType
import com.velrovio.util.StringUtils
import com.velrovio.util.UserPermissionUtil
import com.velrovio.view.dialog.AlertDialogHelp

import org.kymjs.kjframe.ui.ViewInject

class CaodanOrderDetailFooterViewController : CaodanOrderDetailCommonController(){
    fun init(footLayout: LinearLayout) {
        // Without a model, the layout keeps whatever views it already had.
        if (newOrderDetModel == null)
            return
        // Clearing first means a repeated call replaces the buttons instead of stacking them.
        footLayout.removeAllViews()
        val status = newOrderDetModel?.status
        // Delivered, failed and nullified orders fall through to empty branches, so their footer
        // stays blank after the clear above.
        if (status != null && status == OrderStatusEnum.WaitingApproval.serverState) {
            // 待审批
            if (UserPermissionUtil.getInstance().hasPermission("126-05")) {
                // Inflating with attachToRoot false and then calling addView gives the view layout
                // params from footLayout.
                val view = LayoutInflater.from(LifecycleHelp.topActivity()).inflate(R.layout.frag_order_detail_v2_footer_order_0_waiting_accept, footLayout, false)
                footLayout.addView(view)
                view.findViewById<View>(R.id.ll_order_det_ok)!!.setOnClickListener {
                    // Approval sends the model's existing remark as the note, not new user input.
                    AlertDialogHelp.getConfirmDialog(LifecycleHelp.topActivity(), "您确认审批通过该订单吗？") { d, i ->
                        auditWareOrder(1, newOrderDetModel!!.remark, newOrderDetModel!!.order_id)
                    }.show()
                }
                view.findViewById<View>(R.id.ll_order_det_no)!!.setOnClickListener {
                    showDialogInfo(newOrderDetModel!!)
                }
            }
        } else if (status != null && status == OrderStatusEnum.WaitingDelivery.serverState) {
            // 待发货
            if (UserPermissionUtil.getInstance().hasPermission("126-06")) {
                val view = LayoutInflater.from(LifecycleHelp.topActivity()).inflate(R.layout.frag_order_detail_v2_footer_order_1_wating_fahuo, footLayout, false)
                footLayout.addView(view)
                view.setOnClickListener {
                    val extras = ChaodanAddActivityExtras()
                    extras.newOrderDetModel = newOrderDetModel
                    ChaodanAddActivity.startChaodanAddActivity(ChaodanAddActivityFromType.ConfirmFahuo, extras)
                }
            }
        } else if (status != null && status == OrderStatusEnum.Deliveryed.serverState) {
            // 已发货
        } else if (status != null && status == OrderStatusEnum.Failed.serverState) {
            // 审批拒绝
        } else if (status != null && status == OrderStatusEnum.Nullifyed.serverState) {
            // 已作废
        } else {
            // 不在状态范围内，我们不显示底部按钮
            footLayout.removeAllViews();
        }
    }

    private fun showDialogInfo(orderDetModel: OrderDetModel) {
        val dialog = AlertDialog.Builder(LifecycleHelp.topActivity()!!)
        val editText = EditText(LifecycleHelp.topActivity()!!)
        dialog.setView(editText)
        dialog.setMessage("请填写拒绝理由")
        // An empty reason only shows a toast, and the standard AlertDialog button still dismisses
        // the dialog.
        dialog.setPositiveButton("确定") { dialog, which ->
            if (!StringUtils.isEmpty(editText.text.toString())) {
                auditWareOrder(4, editText.text.toString(), orderDetModel.order_id)
            } else {
                ViewInject.toast("说明不能为空")
            }
        }
        dialog.setNegativeButton("取消", null)
        val builder = dialog.create()
        // Re-setting the view on the created dialog places the EditText with zero spacing on every
        // side.
        builder.setView(editText, 0, 0, 0, 0)
        builder.setOnShowListener({
            val InputManager: InputMethodManager = LifecycleHelp.topActivity()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Opens the keyboard for the reason field as soon as the dialog appears; the flag
            // value 1 is SHOW_IMPLICIT.
            InputManager.showSoftInput(editText, 1)
        })
        builder.show()
    }
}
