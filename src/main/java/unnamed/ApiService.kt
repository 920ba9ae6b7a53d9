/*
 * Declares the app's HTTP endpoints as a Retrofit service, which RetrofitManager.create turns into
 * an implementation backed by a shared OkHttp client and a Gson converter. Each method serializes
 * its request bean as a JSON body and returns an unexecuted Call. The caller must execute or
 * enqueue that Call to send anything. Every response is expected in a ResponseBean envelope whose
 * type argument is the payload Gson decodes into.
 */
package unnamed

import com.lannero.slumber.android.model.CheckVersionResBean
import com.lannero.slumber.android.model.FeedBackCommitReqBean
import com.lannero.slumber.android.model.GetServerTimeResBean
import com.lannero.slumber.android.model.GetUploadTokenResBean
import com.lannero.slumber.android.model.LoginReqBean
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.model.OrderReqBean
import com.lannero.slumber.android.model.OrderResBean
import com.lannero.slumber.android.model.PageListReqBean
import com.lannero.slumber.android.model.ShopListResBean
import com.lannero.slumber.android.model.SmsReqBean
import com.lannero.slumber.android.model.SoundListReqBean
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.model.SoundTypeResBean
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.ResponseBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every endpoint is a POST, including read-only lookups such as the version check and server time.
 * Calls with no specific parameters send a plain BaseBean. The two login calls share LoginReqBean
 * and LoginResBean, and list endpoints decode into a MutableList. Because each path begins with
 * "/", Retrofit resolves it against the host root of the base URL, so any path segment in that
 * base URL is dropped.
 */
interface ApiService {
    /**
     * 检查版本更新
     */
    @POST("/api/v1/version/check")
    fun checkVersion(@Body reqBean: BaseBean): Call<ResponseBean<CheckVersionResBean>>

    /**
     * 获取上传token
     */
    @POST("/api/v1/qn/token")
    fun getUploadToken(@Body reqBean: BaseBean): Call<ResponseBean<GetUploadTokenResBean>>

    /**
     * 发送短信
     */
    @POST("/api/v1/send_code")
    fun sendSms(@Body reqBean: SmsReqBean): Call<ResponseBean<BaseBean>>

    /**
     * 用户登录
     */
    @POST("/api/v1/user/login")
    fun login(@Body reqBean: LoginReqBean): Call<ResponseBean<LoginResBean>>

    /**
     * 一键登录
     */
    @POST("/api/v1/user/quick_login")
    fun oneLogin(@Body reqBean: LoginReqBean): Call<ResponseBean<LoginResBean>>

    /**
     * 获取商城列表
     */
    @POST("/api/v1/goods/list")
    fun shopList(@Body reqBean: PageListReqBean): Call<ResponseBean<MutableList<ShopListResBean>>>

    /**
     * 下单
     */
    @POST("/api/v1/order/wx_pay_sign")
    fun createOrder(@Body reqBean: OrderReqBean): Call<ResponseBean<OrderResBean>>

    /**
     * 获取声音列表
     */
    @POST("/api/v1/audio/list")
    fun soundList(@Body reqBean: SoundListReqBean): Call<ResponseBean<MutableList<SoundListResBean>>>

    /**
     * 获取声音分类列表
     */
    @POST("/api/v1/category/list")
    fun soundTypeList(@Body reqBean: PageListReqBean): Call<ResponseBean<MutableList<SoundTypeResBean>>>

    /**
     * 获取首页列表
     */
    @POST("/api/v1/index")
    fun homeSoundList(@Body reqBean: PageListReqBean): Call<ResponseBean<MutableList<SoundListResBean>>>

    /**
     * 我的个人信息
     */
    @POST("/api/v1/user/my_info")
    fun myInfo(@Body reqBean: BaseBean): Call<ResponseBean<LoginResBean.UserInfo>>

    /**
     * 意见反馈
     */
    @POST("/api/v1/user_suggest/store")
    fun feedBackCommit(@Body reqBean: FeedBackCommitReqBean): Call<ResponseBean<BaseBean>>

    /**
     * 获取后台服务器时间
     */
    @POST("/api/v1/time")
    fun getServerTime(@Body reqBean: BaseBean): Call<ResponseBean<GetServerTimeResBean>>
}
