/*
 * Turns any Throwable from a server request into an ErrorResult by matching its type against
 * network, timeout and JSON-parsing exception classes and picking a localized string resource
 * through getResString.
 */
package com.lannero.slumber.android.net.error

import android.net.ParseException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.lannero.slumber.android.R
import com.lannero.slumber.android.ktx.getResString
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

object RequestErrorUtil {
    /*
    向服务器请求时, 不同错误对应不同错误信息, 错误码统一为 -1
     */
    fun getError(e: Throwable): ErrorResult {
        val errorResult = ErrorResult()
        errorResult.code = "-1"
        // The checks run top to bottom and the first match wins; SocketTimeoutException extends
        // InterruptedIOException, so socket timeouts reach the server_exception branch.
        if (e is HttpException) errorResult.errMsg =
            getResString(R.string.bad_network) else if (e is UnknownHostException || e is ConnectException) errorResult.errMsg =
            getResString(R.string.connect_error) else if (e is InterruptedIOException) //连接超时
            errorResult.errMsg =
                getResString(R.string.server_exception) else if (e is JsonParseException
            || e is JsonIOException
            || e is JsonSyntaxException
            || e is MalformedJsonException
            || e is ParseException) errorResult.errMsg =
            getResString(R.string.parse_error) else
            errorResult.errMsg = getResString(R.string.unKnow_error)
        return errorResult
    }
}
