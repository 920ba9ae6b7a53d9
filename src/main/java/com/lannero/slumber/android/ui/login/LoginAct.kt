/*
 * Runs a login screen where the user signs in with a phone number and an SMS code, or through
 * JShareInterface user-info requests. onCreate shows the normal page state, reads the launch
 * extra, registers observers on the view model's login and SMS results, then attaches click
 * listeners. Each clickable view is routed through onClick, which checks the input and calls
 * LoginViewModel's login or sendSms. Results come back asynchronously through the observers, which
 * toast failures and, on a login, store the user and leave the screen.
 */
package com.lannero.slumber.android.ui.login

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import cn.jiguang.share.android.api.JShareInterface

import com.common.utils.FastClickUtils
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityLoginBinding
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.hideSoftKeyboard
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.ui.WebViewAct
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.util.LanguageUtil
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.util.RegexUtils
import com.lannero.slumber.android.widget.CountDownButton
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

class LoginAct : BaseActivity<ActivityLoginBinding, LoginViewModel>() {

    /**
     * Taken from the "bundle_integer" extra, defaulting to 0. After a login, 0 also opens HomeAct;
     * any other value only finishes, returning to whatever screen was below.
     */
    var from = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewItem(R.layout.activity_login)
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    private fun initDataAndEvent() {
        from = intent.getIntExtra("bundle_integer",0)
        // The country-code text is sent with both login and sendSms, so this prefix changes the
        // requests, not just the display; in other languages the layout's default text stays.
        if (LanguageUtil.isZh(this)) {
            findViewById<TextView>(R.id.tv_countryCode).text = "+86"
        }
        // Observers are registered before any listener exists, so no click can start a request
        // whose result would go unobserved.
        initObserve()
        initListener()

        findViewById<TextView>(R.id.and).visible()
        findViewById<TextView>(R.id.PRIVACY_TERM_txt).visible()
    }

    private fun initListener() {
        findViewById<AppCompatEditText>(R.id.edt_veryCode).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideSoftKeyboard()
                    // The login button's own path, so the phone number and code are checked first.
                    findViewById<AppCompatButton>(R.id.btn_login).performClick()
                    true
                }
                else -> false
            }
        }

        // All six views share one listener, the activity, so every tap lands in onClick and is
        // told apart by view id.
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(this)
        findViewById<CountDownButton>(R.id.countDownButton).setOnClickListener(this)
        findViewById<TextView>(R.id.login_qq_img).setOnClickListener(this)
        findViewById<TextView>(R.id.login_weixin_img).setOnClickListener(this)
        findViewById<TextView>(R.id.user_protocol_txt).setOnClickListener(this)
        findViewById<TextView>(R.id.PRIVACY_TERM_txt).setOnClickListener(this)
    }

    private fun initObserve() {
        mViewModel.loginResData.observe(this, object : ResponseLiveData.ResponseObserve<LoginResBean> {
            override fun onSuccess(data: LoginResBean?) {
                if (data != null) {
                    // The user info is stored before finishing and before isLoginSuccess becomes
                    // true. A null body counts as success but does nothing: no toast, and the
                    // screen stays.
                    AppConfig.putUserInfo(data)
                    finish()
                    isLoginSuccess.value = true
                    if (from == 0) PageController.getInstance().startActivity(this@LoginAct, HomeAct::class.java)
                }
            }


            override fun onFail(code: String, msg: String) {
                msg.toast()
            }

        })
        mViewModel.smsResData.observe(this, object : ResponseLiveData.ResponseObserve<BaseBean> {
            // Nothing to do on success, because the countdown was already started when the button
            // was tapped.
            override fun onSuccess(data: BaseBean?) {

            }

            override fun onFail(code: String, msg: String) {
                msg.toast()
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_login -> {
                // Checks run in order and stop at the first failure with its own toast: phone
                // format, then an empty code, then a code length other than 6. For example,
                // "12345" passes the empty check but fails the length check. The !! below holds
                // because null was rejected one step earlier.
                if (!RegexUtils.isMobileExact(findViewById<AppCompatEditText>(R.id.edt_phone).text)) {
                    getResString(R.string.phoneNumberError).toast()
                    return
                }

                if (findViewById<AppCompatEditText>(R.id.edt_veryCode).text.isNullOrEmpty()) {
                    getResString(R.string.veryCodeEmpty).toast()
                    return
                }

                if (findViewById<AppCompatEditText>(R.id.edt_veryCode).text!!.length != 6) {
                    getResString(R.string.veryCodeError).toast()
                    return
                }

                mViewModel.login(findViewById<AppCompatEditText>(R.id.edt_phone).text.toString(), 1, findViewById<TextView>(R.id.tv_countryCode).text.toString(), "", findViewById<AppCompatEditText>(R.id.edt_veryCode).text.toString())
            }
            R.id.countDownButton -> {
                if (!RegexUtils.isMobileExact(findViewById<AppCompatEditText>(R.id.edt_phone).text)) {
                    getResString(R.string.phoneNumberError).toast()
                    return
                }
                // Taps during a running countdown are ignored, so no second SMS is requested until
                // isFinish is true again; the field then takes focus for typing the code.
                if (findViewById<CountDownButton>(R.id.countDownButton).isFinish) {
                    mViewModel.sendSms(findViewById<AppCompatEditText>(R.id.edt_phone).text.toString(), findViewById<TextView>(R.id.tv_countryCode).text.toString())
                    findViewById<CountDownButton>(R.id.countDownButton).start()
                    findViewById<AppCompatEditText>(R.id.edt_veryCode).requestFocus()
                }
            }
            R.id.login_qq_img -> {
                // FastClickUtils drops rapid repeat taps so that two login or web pages are not
                // opened at once.
                if (FastClickUtils.isFastClick()) {
                    return
                }
                // Only starts the request; the outcome is handled by the listener that
                // mViewModel.authListener builds for this activity.
                JShareInterface.getUserInfo("QQ", mViewModel.authListener(this))
            }
            R.id.login_weixin_img -> {
                if (FastClickUtils.isFastClick()) {
                    return
                }
                JShareInterface.getUserInfo("Wechat", mViewModel.authListener(this))
            }
            R.id.user_protocol_txt -> {
                if (FastClickUtils.isFastClick()) {
                    return
                }
                // Both agreement entries open WebViewAct with a fixed address and an empty second
                // argument.
                WebViewAct.startAct(this, "http://app.example/useragreement", "")
            }
            R.id.PRIVACY_TERM_txt -> {
                if (FastClickUtils.isFastClick()) {
                    return
                }
                WebViewAct.startAct(this, "https://app.example/privacyagreement", "")
            }
        }
    }

}
