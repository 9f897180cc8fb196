/*
 * Collects a failed request's URL, parameters, optional upload file and error; toString turns them
 * into newline-separated key=value lines for a log, adding the cached user's phone and id.
 */
package com.velrovio.net

import com.androidnetworking.error.ANError
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.UserCache
import java.io.File

class SetPostV2Log {
    @JvmField
    var baseUrl = ""
    @JvmField
    var params = HashMap<String, Any?>()
    @JvmField
    var errorInfo: ANError ?= null
    @JvmField
    var uploadFile: File ?= null

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("phone").append("=").append(UserCache.getInstance(FuckCommonUtils.getContext()).phone).append("\n")
        builder.append("userId").append("=").append(UserCache.getInstance(FuckCommonUtils.getContext()).userId).append("\n")
        builder.append("baseUrl").append("=").append(baseUrl).append("\n")
        // With no upload file, the path prints empty and the size prints 0.
        builder.append("uploadFilePath").append("=").append(uploadFile?.absolutePath ?: "").append("\n")
        builder.append("uploadFileSize").append("=").append(uploadFile?.length() ?: 0L).append("\n")
        builder.append("params").append("=[")
        for ((key, value) in params) {
            // Null values print as "null"; every entry gets a trailing comma, so {a=1} prints
            // params=[a=1,].
            val temp = value?.toString()
            builder.append(key).append("=").append(temp).append(",")
        }
        builder.append("]").append("\n")
        // With no error set, all three error lines print "null".
        builder.append("errorCode").append("=").append(errorInfo?.errorCode).append("\n")
        builder.append("errorBody").append("=").append(errorInfo?.errorBody).append("\n")
        builder.append("errorDetail").append("=").append(errorInfo?.errorDetail).append("\n")
        return builder.toString()
    }


}
