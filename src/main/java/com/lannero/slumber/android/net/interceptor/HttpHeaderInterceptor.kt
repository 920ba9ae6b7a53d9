/*
 * Adds fixed and per-device headers to every OkHttp request, then passes the rebuilt request down
 * the chain. The token is recomputed for each request from a time string based on AppConfig.diff,
 * which StartAct stores from the server clock.
 */
package com.lannero.slumber.android.net.interceptor

import com.common.utils.FormatCurrentData
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.util.LanguageUtil
import com.lannero.slumber.android.util.toMD5
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 在网络请求时，添加请求头
 */
class HttpHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.run {
            addHeader("Content-Type", "application/json")
            addHeader("dpt", "2")
            addHeader("vid", "100")
            addHeader("did", AppConfig.deviceId)
            addHeader("user_key", AppConfig.userKey)
            addHeader("token", "${getToken()}")
            addHeader("language_number", LanguageUtil.getLocalCountry())
        }
        return chain.proceed(builder.build())
    }

    /**
     * "(服务器时间+ deviceid)MD5后，取前后第4位至第28位"
     */
    fun getToken(): String? {
        val md5 =
            (FormatCurrentData.getTimeMinute(AppConfig.diff) + AppConfig.deviceId).toMD5()
        return if (md5 != null && md5.length >= 28) {
            // A 32-character hex digest gives indexes 3 to 27, which are the 4th to 28th
            // characters, 25 in all. A shorter result is returned unchanged, and so is a null one.
            md5.substring(3, 28)
        } else {
            md5
        }
    }
}
