/*
 * Holds a process-wide order configuration that is filled by an asynchronous request made with the
 * top activity as context. On success, fastjson parses the response's detail field into
 * OrderConfigSettingModel and stores it where Java callers reach it as a static field.
 */
package com.velrovio.aty

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.OrderConfigSettingModel
import com.velrovio.net.NetListener
import com.velrovio.net.SysApi
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object MainActivityCompanion {
    @JvmStatic
    fun getOrderConfigSetting(){
        SysApi.getInstance().getOrderConfigSetting(
                LifecycleHelp.topActivity() as Context,object : NetListener<String> {
            override fun onSuccess(response: String) {
                // A missing detail key or a malformed payload throws one of the two caught JSON
                // exceptions and leaves the previous model in place, as does a failed request.
                try {
                    val string = JSONObject(response).getString("detail")
                    orderConfigSettingModel = JSONArray.parseObject(string, OrderConfigSettingModel::class.java)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: com.alibaba.fastjson.JSONException) {
                    e.printStackTrace()
                }
            }
            override fun onFaild(error: String) {
            }
        })
    }

    @JvmField
    var orderConfigSettingModel = OrderConfigSettingModel()
}
