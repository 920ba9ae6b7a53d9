/*
 * Drives the login screen's network calls: each public method builds a request bean, and
 * `launchRequest` runs the matching `HttpRequestRepository` call and delivers the outcome into a
 * `ResponseLiveData`. Phone, one-tap and social logins all report into `loginResData`, while SMS
 * codes report into `smsResData`. `authListener` connects third-party authorization to `login`,
 * turning the returned user profile into a social login request.
 */
package com.lannero.slumber.android.ui.login

import android.app.Activity

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo

import com.common.utils.Log
import com.lannero.slumber.android.model.LoginReqBean
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.model.SmsReqBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.base.BaseViewModel
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

class LoginViewModel : BaseViewModel() {
    /**
     * Shared by `login` and `oneLogin`, so an observer cannot tell which of the two produced a
     * given result.
     */
    var loginResData = ResponseLiveData<LoginResBean>()
    var smsResData = ResponseLiveData<BaseBean>()

    fun login(
        phone: String = "", type: Int = 0, nat_code: String = "", reg_id: String = "", code: String = "",
        wx_id: String = "", qq_id: String = "", head_image: String = "", name: String = "", sex: Int = 0
    ) {
        // Arguments are positional, so their order must match the `LoginReqBean` constructor.
        val bean = LoginReqBean(phone, type, nat_code, reg_id, code, wx_id, qq_id, head_image, name, sex)
        launchRequest({ HttpRequestRepository.login(bean) }, loginResData)
    }

    fun oneLogin(login_token: String = "") {
        // Only `login_token` is set; the other fields take `LoginReqBean`'s default values.
        val bean = LoginReqBean(login_token = login_token)
        launchRequest({ HttpRequestRepository.oneLogin(bean) }, loginResData)
    }

    fun sendSms(phone: String, nat_code: String) {
        val bean = SmsReqBean(phone, nat_code)
        launchRequest({ HttpRequestRepository.sendSms(bean) }, smsResData)
    }

    fun authListener(activity: Activity): AuthListener {
        return object : AuthListener {
            override fun onComplete(platform: Platform, action: Int, baseResponseInfo: BaseResponseInfo) {
                Log.loge("onComplete:$platform,action:$action,data:$baseResponseInfo")
                // Treats every successful response as a `UserInfo`; any other type throws
                // `ClassCastException` here.
                val info = baseResponseInfo as UserInfo
                // Runs the login on the activity's UI thread rather than directly in the callback.
                activity.runOnUiThread {
                    // Wechat maps to type 2 with `openid` in `wx_id`, and QQ maps to type 3 with
                    // `openid` in `qq_id`; other platform names are ignored.
                    when (platform.name) {
                        "Wechat" -> login(
                            type = 2, wx_id = info.openid, name = info.name,
                            head_image = info.imageUrl, sex = info.gender
                        )
                        "QQ" -> login(
                            type = 3, qq_id = info.openid, name = info.name,
                            head_image = info.imageUrl, sex = info.gender
                        )
                        else -> {
                        }
                    }
                }
            }

            /**
             * Only logs the code; neither `LiveData` is updated, so observers get no result.
             */
            override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable) {
                Log.loge("$errorCode")
            }

            /**
             * A cancelled authorization is logged and nothing else happens.
             */
            override fun onCancel(platform: Platform, action: Int) {
                Log.loge("onCancel")
            }
        }
    }

}
