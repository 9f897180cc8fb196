/*
 * Carries a failed request's URL, parameters, error code and message; toString turns them into
 * newline-separated key=value lines for a failure report, adding the cached user's phone and id
 * and the current network state.
 */
package com.velrovio.model

import com.hyphenate.easeui.utils.EaseCommonUtils
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.UserCache
import org.kymjs.kjframe.http.HttpParams

/**
 * 失败上报的数据实体类
 */
class FailureReportModel(baseUrl: String, params: HttpParams, errorCode: Int, errorMsg: String?) {
    @JvmField
    var baseUrl = ""
    @JvmField
    var params: HttpParams
    @JvmField
    var errorCode // 失败码
            : Int
    @JvmField
    var errorMsg = ""

    init {
        this.baseUrl = baseUrl
        this.params = params
        this.errorCode = errorCode
        // A null message is stored as an empty string, so toString never prints null for it.
        this.errorMsg = errorMsg ?: ""
    }

    override fun toString(): String {
        val builder =
            StringBuilder()
        builder.append("phone").append("=").append(
            UserCache.getInstance(
                FuckCommonUtils.getContext()
            ).phone
        ).append("\n")
        builder.append("userId").append("=").append(
            UserCache.getInstance(
                FuckCommonUtils.getContext()
            ).userId
        ).append("\n")
        builder.append("baseUrl").append("=").append(baseUrl).append("\n")
        builder.append("params").append("=[")
        // A null parameter map counts as empty and gives "params=[]"; every entry gets a trailing
        // comma, so {a=1,b=2} prints params=[a=1,b=2,].
        for ((key, value) in params.urlParamsMap ?: emptyMap<String, String>()) {
            builder.append(key).append("=").append(value?.toString()).append(",")
        }
        builder.append("]").append("\n")
        builder.append("errorCode").append("=").append(errorCode).append("\n")
        builder.append("errorMsg").append("=").append(errorMsg).append("\n")
        // Network state is read when toString runs, not when the failure was recorded.
        builder.append("hasNet").append("=")
            .append(EaseCommonUtils.isNetWorkConnected(FuckCommonUtils.getContext()))
            .append("\n")
        return builder.toString()
    }
}
