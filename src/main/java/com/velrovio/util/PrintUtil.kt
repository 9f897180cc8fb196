/*
 * Loads the data for printing an order with two chained requests. The print title comes first,
 * then the order detail, whose head and foot are set from the first title entry before the
 * callback receives it. Both requests use the top activity. On a failed request or a JSONException
 * the callback is never called. callOldApi alone fetches the order detail without the title.
 */
package com.velrovio.util

import com.alibaba.fastjson.JSONArray
import com.velrovio.exs.IConsumer
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.OrderDetModel
import com.velrovio.model.PrintPageTitleMode
import com.velrovio.net.CustomerApi
import com.velrovio.net.NetListener
import com.velrovio.net.SysApi

import org.json.JSONException
import org.json.JSONObject

object PrintUtil {
    /** 打印信息获取 */
    @JvmStatic
    fun callPrintInfo(order_id: Int, callback: IConsumer<OrderDetModel>) {
        SysApi.getInstance().getOrderPrintTitle(LifecycleHelp.topActivity(), object : NetListener<String> {
            override fun onSuccess(response: String?) {
                try {
                    val dataJsonObject = JSONObject(response)
                    // Only the first entry of the detail array supplies the head and foot.
                    val printPageTitleModeBean = JSONArray.parseArray(dataJsonObject.getString("detail"), PrintPageTitleMode::class.java)[0]
                    val page_head = printPageTitleModeBean.page_head
                    val page_foot = printPageTitleModeBean.page_foot

                    // The order request starts only after the title has been parsed, so head and
                    // foot are already known when they are set.
                    callOldApi(order_id) {
                        // With safe calls a null order still reaches the callback as null.
                        it?.printPageHead = page_head
                        it?.printPageFoot = page_foot
                        callback.accept(it)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFaild(error: String) {
            }
        })
    }

    /** 订单信息获取 */
    @JvmStatic
    fun callOldApi(order_id: Int, callback: IConsumer<OrderDetModel>) {
        CustomerApi.getInstance().getOrderDet(LifecycleHelp.topActivity(), order_id, object : NetListener<OrderDetModel> {
            override fun onSuccess(response: OrderDetModel?) {
                // The response is passed through unchanged, null included.
                callback.accept(response)
            }

            override fun onFaild(error: String?) {
            }

        }, true)
    }

}
