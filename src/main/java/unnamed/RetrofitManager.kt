/*
 * Builds one lazily created Retrofit instance on an OkHttp client with a header interceptor and
 * body-level logging, and exposes create and createService to produce service implementations such
 * as ApiService. Initialization chains from retrofit to okHttpClient to interceptor, so nothing is
 * built until the first create call.
 */
package unnamed

import com.lannero.slumber.android.net.http.HttpConfig
import com.lannero.slumber.android.net.interceptor.HttpHeaderInterceptor
import com.lannero.slumber.android.util.LogUtil

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The lazy properties make the first service creation pay the full setup cost, and later calls
 * reuse the same client.
 */
object RetrofitManager {

    //日志单次输出的最大字符数
    private const val LENGTH = 4000
    /**
     * Timeouts are in seconds: 15 to connect and 20 between reads.
     */
    private const val CONNECT_TIME_OUT = 15L
    private const val READ_TIME_OUT = 20L

    /**
     * 日志拦截器
     */
    private val interceptor: HttpLoggingInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        // The interceptor is read only inside okHttpClient's synchronized initializer, which is
        // why its own lazy can use NONE. The logger receives each log line separately, and lines
        // starting with "{" or "[" are reparsed and re-indented by 4 spaces.
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                var msg = message
                // If a line looks like JSON but fails to parse, the empty catch leaves msg as the
                // raw text, and finally still logs it.
                try {
                    msg = when {
                        msg.startsWith("{") -> {
                            val jsonObject = JSONObject(msg)
                            jsonObject.toString(4)
                        }
                        msg.startsWith("[") -> {
                            val jsonArray = JSONArray(msg)
                            jsonArray.toString(4)
                        }
                        else -> {
                            msg
                        }
                    }
                } catch (e: JSONException) {
                } finally {
                    // Long lines are split into 4000-character pieces. A 9000-character line logs
                    // [0,4000), [4000,8000) and then [8000,9000) through the else branch.
                    if (msg.length > LENGTH) {
                        var i = 0
                        while (i < msg.length) {
                            if (i + LENGTH < msg.length) {
                                LogUtil.logd(msg.substring(i, i + LENGTH))
                            } else {
                                LogUtil.logd(msg.substring(i, msg.length))
                            }
                            i += LENGTH
                        }
                    } else {
                        LogUtil.logd(msg)
                    }
                }
            }
        })
        // BODY logs headers and full bodies of every request and response.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        interceptor
    }

    /**
     * OkHttp 客户端
     */
    private val okHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The header interceptor is added first, so the logging interceptor sees the headers it
        // adds.
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(HttpHeaderInterceptor())
            .addInterceptor(interceptor)
            .build()
    }

    /**
     * Retrofit 客户端
     */
    private val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The base URL is read once, at first use, and fixed for this Retrofit instance.
        Retrofit.Builder()
            .baseUrl(HttpConfig.getPublicUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 创建服务方法
     */
    fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)

    /**
     * 创建服务方法 reified 保证泛型不被擦除
     */
    inline fun <reified T> createService(): T = create(T::class.java)
}
