/*
 * Wraps the network calls behind the order-entry screens and reports each result through IConsumer
 * callbacks. Most calls take the top activity as their context. Saving an order takes two
 * requests: trySaveOrder first fetches a code with random, stores it as an integer on the param,
 * and only then posts the order through saveOrder2V2. tryCheckOrder, getOrderDetailV3 and
 * submitFahuo are each a single request, and getOrderDetailV3 rebuilds the model's lists before
 * handing it on. The class holds no state, so the only required order of calls is the
 * random-then-post chain inside trySaveOrder.
 */
package com.velrovio.frag

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.velrovio.exs.IConsumer
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.CheckOrderModel
import com.velrovio.model.OrderDetModel
import com.velrovio.net.CustomerApi
import com.velrovio.net.InventoryApi
import com.velrovio.net.NetListener
import com.velrovio.net.UtilApi
import com.velrovio.params.ChaodanOrderParam
import com.velrovio.params.FahuoOrderParam
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckDialogUtil
import com.velrovio.util.FuckJsonUtil
import com.velrovio.util.ToastUtil
import org.json.JSONObject

class ChaodanOrderHelper {

    /**
     * Reads the "code" field of the JSON reply and passes it to callback. If the reply cannot be
     * parsed or has no "code", the exception is printed and callback is not called.
     */
    fun random(callback: IConsumer<String>) {
        UtilApi.getInstance().random(LifecycleHelp.topActivity() as Context, object : NetListener<String> {
            override fun onSuccess(response: String?) {
                try {
                    val jsonObject = JSONObject(response)
                    val code: String? = jsonObject.getString("code")
                    callback.accept(code)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFaild(error: String?) {
                // A failed request still lets trySaveOrder continue, because parseInt("0") gives 0
                // and the order is posted with that code.
                callback.accept("0")
            }
        })
    }
    /**
     * callback only ever receives true, and only when responseRetIsOk accepts the reply. A non-OK
     * reply is shown as a toast and calls neither callback nor fail. fail gets the body passed to
     * onFaildResponse.
     */
    fun tryCheckOrder(param: ChaodanOrderParam, callback: IConsumer<Boolean>, fail: IConsumer<String>) {
        CustomerApi.getInstance().checkOrder(
            LifecycleHelp.topActivity() as Context,
            param.warehouse_id.toString(),
            param.orders, param.order_id.toString(),
            object : NetListener<String> {
                override fun onSuccess(response: String) {
                    if (FuckJsonUtil.responseRetIsOk(response)) {
                        callback.accept(true)
                    } else {
                        ToastUtil.show(response)
                    }
                }

                override fun onFaildResponse(response: String?) {
                    fail.accept(response)
                }

                override fun onFaild(error: String) {

                }
            }, true)
    }

    fun trySaveOrder(
        param: ChaodanOrderParam,
        success: IConsumer<String>,
        fail: IConsumer<String>
    ) {
        // The code must be on param before the post, so the post runs inside random's callback
        // rather than after random returns.
        random(IConsumer {
            param.code =  Integer.parseInt(it)
            postOrder2Server(param,success, fail)
        })

    }

    private fun postOrder2Server(param: ChaodanOrderParam,success: IConsumer<String>,fail:IConsumer<String>
    ) {
        CustomerApi.getInstance().saveOrder2V2(param, object : NetListener<String> {
            override fun onSuccess(s: String?) {
                // fail can receive either a non-OK reply (already shown as a toast) or the body
                // from onFaildResponse. success receives the raw reply string.
                if (FuckJsonUtil.responseRetIsOk(s)) {
                    success.accept(s)
                } else {
                    ToastUtil.show(s)
                    fail.accept(s)
                }
            }

            override fun onFaild(error: String?) {
            }

            override fun onFaildResponse(failMsg: String?) {
                fail.accept(failMsg)
            }
        }, true)
    }

    fun getOrderDetailV3(order_id: Int, callback: IConsumer<OrderDetModel>) {
        CustomerApi.getInstance()
            .getOrderDetV2(
                LifecycleHelp.topActivity() as Context,
                order_id,
                object : NetListener<OrderDetModel?> {
                    override fun onSuccess(response: OrderDetModel?) {
                        // list is replaced by the fixed-up list and list2 is derived from the same
                        // response. A null response skips both assignments and is still passed to
                        // callback.
                        response?.list = FuckDataUtil.fixOrderDetModelListData(response)
                        response?.list2 = FuckDataUtil.orderDetModel2WareListV3(response)
                        callback.accept(response)
                    }

                    override fun onFaild(error: String?) {
                    }
                }, false
            )
    }

    /**
     * successCallback gets true without the reply body being inspected. An error-response body is
     * parsed into a CheckOrderModel and shown in a dialog using its msg and a stock label, and
     * failCallback is not called in that case.
     */
    fun submitFahuo(fahuoParams: FahuoOrderParam, successCallback: IConsumer<Boolean>, failCallback: IConsumer<String>) {
        InventoryApi.getInstance().deliveryOrderConfirmV2(fahuoParams, object : NetListener<String?>{
            override fun onSuccess(response: String?) {
                successCallback.accept(true)
            }

            override fun onFaild(error: String?) {
                failCallback.accept(error)
            }

            override fun onFaildResponse(response: String?) {
                val model = GsonUtils.fromJson(response, CheckOrderModel::class.java)
                FuckDialogUtil.showCheckOrderErrorDialog_Submit(model,"提交失败",model.msg,"可用库存")
            }
        }, true)
    }

}
