/*
 * Sends failures to Bugly as caught exceptions, not crashes: an API failure's URL, params, error
 * number and message go into a model, which becomes a Throwable message.
 */
package com.velrovio.util

import com.velrovio.model.FailureReportModel
import com.tencent.bugly.crashreport.CrashReport

import org.kymjs.kjframe.http.HttpParams

object BuglyUtil {

    @JvmStatic
    fun onFailureReport2Bugly(url: String, params: HttpParams, errorNo: Int, strMsg: String?) {
        val failureReportModel = FailureReportModel(url, params, errorNo, strMsg)
        postBuglyException(Throwable("ApiFailure:$failureReportModel"))
    }

    @JvmStatic
    fun postBuglyException(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }
}
