/*
 * Provides the order-detail actions shared by the detail screens. callPrintInfo chains two
 * requests: it reads the print title settings, keeps the first entry's page head and foot, then
 * loads the order through callOldApi and writes both values onto the model before handing it back.
 * auditWareOrder and orderDel each end a successful request the same way: a toast, a
 * RefreshEvent(1) posted on the default EventBus, and the top activity finished.
 */
package com.velrovio.frag.orderdtail.chaodan

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.GsonUtils
import com.velrovio.event.RefreshEvent
import com.velrovio.exs.IConsumer
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.CheckOrderModel
import com.velrovio.model.OrderDetModel
import com.velrovio.model.PrintPageTitleMode
import com.velrovio.net.CustomerApi
import com.velrovio.net.NetListener
import com.velrovio.net.SysApi
import com.velrovio.net.UtilApi
import com.velrovio.util.FuckDialogUtil
import de.greenrobot.event.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.kymjs.kjframe.ui.ViewInject

open class CaodanOrderDetailCommonController {
    open var newOrderDetModel: OrderDetModel? = null

    /**
     * Passes the loaded model straight to callback, possibly null. A failed request never calls
     * callback.
     */
    fun callOldApi(order_id: Int, callback: IConsumer<OrderDetModel>) {
        CustomerApi.getInstance().getOrderDet(
            LifecycleHelp.topActivity() as Context,
            order_id,
            object : NetListener<OrderDetModel?> {
                override fun onSuccess(response: OrderDetModel?) {
                    callback.accept(response)
                }

                override fun onFaild(error: String?) {
                }
            }, true
        )
    }

    fun callPrintInfo(order_id: Int, callback: IConsumer<OrderDetModel?>) {
        SysApi.getInstance().getOrderPrintTitle(
            LifecycleHelp.topActivity() as Context,
            object : NetListener<String?> {
                override fun onSuccess(response: String?) {
                    try {
                        val responseObject = JSONObject(response)
                        val detailStr = responseObject.getString("detail")
                        // "detail" holds a JSON array as a string, which fastjson parses into
                        // PrintPageTitleMode entries. Only the first entry is used.
                        val detail = JSONArray.parseArray(
                            detailStr,
                            PrintPageTitleMode::class.java
                        )
                        val mode: PrintPageTitleMode = detail.get(0) as PrintPageTitleMode
                        val page_head = mode.page_head
                        val page_foot = mode.page_foot


                        // The order is requested only after the head and foot are known, so the
                        // model already carries them when callback runs. A null order reaches
                        // callback as null.
                        callOldApi(order_id, IConsumer {
                            it?.printPageHead = page_head
                            it?.printPageFoot = page_foot
                            callback.accept(it)
                        })

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onFaild(error: String) {
                }
            }
        )
    }

    /**
     * @param remark 审核拒绝信息
     */
    fun auditWareOrder(
        status: Int,
        remark: String,
        order_id: Int
    ) {

        // On success the screen is closed after notifying listeners. On failure the error text is
        // shown as a toast and the screen stays open.
        UtilApi.getInstance().auditWareOrder(
            LifecycleHelp.topActivity() as Context,
            order_id, status, remark, object : NetListener<String> {
                override fun onSuccess(s: String?) {
                    ViewInject.toast("成功")
                    // Posted before finishing so other subscribers can reload their data while
                    // this activity closes.
                    EventBus.getDefault().post(RefreshEvent(1))
                    LifecycleHelp.topActivity()?.finish()
                }

                override fun onFaild(s: String) {
                    ViewInject.toast(s)
                }
            }, true
        )
    }



    fun orderDel(mOId: String) {
        CustomerApi.getInstance().orderInvalid(
            LifecycleHelp.topActivity() as Context,
            "" + mOId, object : NetListener<String?> {
                override fun onSuccess(s: String?) {
                    ViewInject.toast(s)
                    EventBus.getDefault().post(RefreshEvent(1))
                    LifecycleHelp.topActivity()?.finish()

                }

                override fun onFaild(s: String) {

                }

                override fun onFaildResponse(response: String?) {
                    // An error-response body is read as a CheckOrderModel, and its msg is shown in
                    // a dialog together with a book-stock label.
                    val model = GsonUtils.fromJson(response, CheckOrderModel::class.java)
                    FuckDialogUtil.showCheckOrderErrorDialog_Oper(model,"作废失败",model.msg,"账面库存")

                }
            }, true
        )
    }
}
