/*
 * Base screen that places a subclass's content into a shared frame with a title bar, a back icon,
 * an optional right icon and a reload button, and shows or hides a progress dialog from the view
 * model's loading flag. It also runs the login flow. isLogged or goLoginDialog opens a dialog, and
 * its login button starts one-click pre-login. onPreLoginResult then either opens the auth screen
 * or falls back to LoginAct. A token from onLoginAuthResult goes to oneLogin, whose result reaches
 * the loginResData observer. Both routes set the top-level isLoginSuccess event. While resumed,
 * each screen listens for a local token-expiry broadcast that logs the user out.
 */
package com.lannero.slumber.android.ui.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.common.statusbar.StatusBarUtil
import com.common.widgets.dialog.DialogUtil
import com.common.widgets.dialog.OnDialogClickListener
import com.common.widgets.progress.MyProgressBar
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.MyApp
import com.lannero.slumber.android.R
import com.lannero.slumber.android.ktx.stateBarHeight
import com.lannero.slumber.android.ktx.hideSoftKeyboard
import com.lannero.slumber.android.ktx.isTouchOutsideEditText
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.ui.login.JVerificationPresenter
import com.lannero.slumber.android.ui.login.LoginAct
import com.lannero.slumber.android.ui.login.LoginAuthActivityUIManager
import com.lannero.slumber.android.ui.login.LoginViewModel
import com.lannero.slumber.android.ui.mine.JoinMemberShipAct
import com.lannero.slumber.android.util.LogUtil
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.appContext
import com.lannero.slumber.lib_base.livedata.ResponseLiveData
import com.lannero.slumber.lib_base.mvvm.v.BaseAct
import com.lannero.slumber.lib_base.mvvm.vm.BVM

/**
 * The helpers look up clTitle, flContent, iv_right, iv_backLeft and PageStateViewAct by id, so an
 * override of getLayoutId must keep those ids or the lookups return null.
 */
open class BaseActivity<VB : ViewDataBinding, VM : BVM> : BaseAct<VB, VM>(),
    View.OnClickListener, JVerificationPresenter.JVerificationInterfacCallBack {

    /**
     * Set in loginEvent during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jVerificationPresenter: JVerificationPresenter
    lateinit var loginViewModel: LoginViewModel

    /**
     * A new instance is made on every onResume and unregistered in onPause, so it only receives
     * broadcasts while the screen is in the foreground.
     */
    lateinit var receiver: TokenExpireReceiver

    override fun getLayoutId(): Int {
        return R.layout.activity_base
    }

    /**
     * Holds the token from a 6000 result and is cleared when the loginAuth callback reports code
     * 1.
     */
    private var mloginToken: String? = null
    /**
     * The same instance is passed to getFullScreenPortraitConfig on every 7000 pre-login result.
     */
    private val mBundle = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        setStatusBar()
        setStatusBarMode(false)
        val clTitle =
            findViewById<View>(R.id.clTitle) /*将布局平移到状态栏底部(沉浸式状态栏)*/
        // Top padding rather than a margin lets the title bar's background still reach under the
        // transparent status bar.
        setMarginTop(clTitle)

        // true shows the shared progress dialog and false hides it.
        mViewModel.showLoading.observe(this, Observer {
            if (it)
                showProgress() else dismissProgress()
        })
        // isRefreshPage is top-level, not per screen; any non-null value, true or false, calls
        // refreshPage, which does nothing unless overridden.
        isRefreshPage.observe(this, Observer {
            if (it != null) {
                refreshPage();
            }
        })
        // The reload button lives inside the PageStateView; tapping it posts true, which reaches
        // refreshPage through the observer above.
        findViewById<PageStateView>(R.id.PageStateViewAct).findViewById<TextView>(R.id.reload_btn)
            .setOnClickListener { isRefreshPage.value = true }
        loginEvent()
    }

    /**
     * Each activity constructs its own LoginViewModel directly and observes loginResData for the
     * result of oneLogin.
     */
    private fun loginEvent() {

        jVerificationPresenter =
            JVerificationPresenter(this)

        loginViewModel = LoginViewModel()
        loginViewModel.loginResData.observe(this,
            object :
                ResponseLiveData.ResponseObserve<LoginResBean> {
                override fun onComplete() {
                    super.onComplete()
                }

                // Closes the progress dialog and the auth screen and stores user info only for a
                // non-null body, but signals isLoginSuccess even when data is null.
                override fun onSuccess(data: LoginResBean?) {
                    dismissProgress()
                    LoginAuthActivityUIManager.getInstance(
                        this@BaseActivity)
                        .dismissLoadingView()
                    JVerificationInterface.dismissLoginAuthActivity()
                    if (data != null) {
                        AppConfig.putUserInfo(data)
                    }

                    isLoginSuccess.value = true
                }

                // The auth screen stays open with its loading view hidden, and the server message
                // is shown as a toast.
                override fun onFail(code: String, msg: String) {
                    dismissProgress()
                    LoginAuthActivityUIManager.getInstance(
                        this@BaseActivity)
                        .dismissLoadingView()

                    msg.toast()
                }
            })
    }


    /**
     * The background goes on the root frame, so it sits behind both the title bar and the content.
     */
    protected open fun setBaseActivityBg(resId: Int) {
        findViewById<FrameLayout>(R.id.baseRootView).setBackgroundResource(resId)
    }

    /**
     * setPadding replaces all four values, so any left, right or bottom padding the view had
     * becomes zero.
     */
    protected open fun setMarginTop(view: View) {


        view.setPadding(0, stateBarHeight, 0, 0)
    }

    protected open fun hasTitleLayout(): Boolean {
        return true
    }

    /**
     * Always true, so init always shows the back icon.
     */
    private fun hasTitleBackIcon(): Boolean {
        return true
    }

    private fun init() {

        if (hasTitleLayout()) {
            val clTitle = findViewById<View>(R.id.clTitle)
            clTitle.visible()
        } else {
            val clTitle = findViewById<View>(R.id.clTitle)
            clTitle.gone()
        }
        if (hasTitleBackIcon()) {
            val ivBackLeft = findViewById<ImageView>(R.id.iv_backLeft)
            ivBackLeft.visible()
        } else {
            val ivBackLeft = findViewById<ImageView>(R.id.iv_backLeft)
            ivBackLeft.gone()
        }
        // The back click listener is attached whether or not the icon is visible.
        val ivBackLeft = findViewById<ImageView>(R.id.iv_backLeft)
        ivBackLeft.setOnClickListener(this)


    }


    /**
     * The default draws content under a transparent status bar, which setMarginTop then offsets.
     */
    open fun setStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    private fun setStatusBarMode(isLight: Boolean) {
        if (isLight) {
            //状态栏模式为浅色背景模式
            StatusBarUtil.setLightMode(this)
        } else {
            //状态栏模式为深色背景模式
            StatusBarUtil.setDarkMode(this)
        }
    }

    /**
     * Inflating with a null parent drops the layout params of the layout's root, and each call
     * adds another child to flContent rather than replacing the previous one.
     */
    protected fun setContentViewItem(layoutId: Int) {
        val view: View = layoutInflater.inflate(layoutId, null)
        val flContent = findViewById<FrameLayout>(R.id.flContent)
        flContent.addView(view)
    }

    protected fun setContentViewItem(view: View) {
        val flContent = findViewById<FrameLayout>(R.id.flContent)
        flContent.addView(view)
    }

    protected open fun refreshPage() {

    }


    /**
     * A null resId or listener leaves the earlier one in place, but visibility is set on every
     * call, so the default false hides the icon.
     */
    fun setRightImageViewStyle(
         resId: Int?,
         onClickListener: View.OnClickListener?,
         visible: Boolean = false,
    ) {
        if (resId != null) {
            findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
        }

        if (onClickListener != null) {
            findViewById<ImageView>(R.id.iv_right).setOnClickListener(onClickListener)
        }
        val ivRight = findViewById<ImageView>(R.id.iv_right)
        if (visible) ivRight.visible() else ivRight.gone()
    }

    /**
     * Only afterTextChanged is forwarded, tagged with the id given here, so one onAfterTextChanged
     * override can tell several fields apart.
     */
    protected inner class MyTextWatcher(private val id: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            onAfterTextChanged(s, id)
        }

    }

    protected open fun onAfterTextChanged(s: Editable?, id: Int) {}

    /**
     * Only the back icon is handled, so subclasses that override onClick must call super to keep
     * back navigation.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_backLeft -> finishAfterTransition()
            else -> {}
        }
    }

    /**
     * On ACTION_DOWN the keyboard is hidden when isTouchOutsideEditText reports true for the focused
     * view; the event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null && v.isTouchOutsideEditText(ev)) {
                v.hideSoftKeyboard()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Code 6000 shows the auth screen's loading view and exchanges the token through oneLogin; any
     * other code only dismisses progress.
     */
    override fun onLoginAuthResult(code: Int, token: String?, operator: String?) {
        dismissProgress()
        if (code == 6000) {
            LoginAuthActivityUIManager.getInstance(this).showLoadingView()
            mloginToken = token
            if (token != null) loginViewModel.oneLogin(token)
        }
    }

    /**
     * 7000 configures the full-screen auth UI and opens it, 7002 only dismisses progress, and any
     * other code falls back to LoginAct for a result.
     */
    override fun onPreLoginResult(code: Int, content: String?) {


        LogUtil.loge("onPreLoginResult $code")

        if (code == 7000){
            JVerificationInterface.setCustomUIWithConfig(
                LoginAuthActivityUIManager.getInstance(this)
                    .getFullScreenPortraitConfig(this, mBundle, loginViewModel.authListener(this))
            )
            // Inside the lambda, code is the loginAuth callback's own value and shadows the
            // parameter.
            jVerificationPresenter.loginAuth(this) { code, _ ->
                if (code == 1) {
                    mloginToken = null
                }
            }
        }
        else if (code==7002){
            dismissProgress()
        }
        else{
            // bundle_integer 1: after the login, LoginAct returns to this screen.
            PageController.getInstance().startActivityForResult(this, LoginAct::class.java,
                Bundle().apply { putInt("bundle_integer", 1) }, REQUEST_CODE_LOGIN)
            dismissProgress()
        }
    }


    /**
     * On false the login dialog is already shown, so callers can just write if (isLogged()) and do
     * nothing in the other case.
     */
    fun isLogged(): Boolean {
        if (AppConfig.isLogin) {
            return true
        } else
            goLoginDialog()
        return false

    }


    /**
     * LoginAct reports its result here, while one-click login reports through the loginResData
     * observer; both set isLoginSuccess to true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            isLoginSuccess.value = true
        }
    }


    protected open fun showProgress() {
        MyProgressBar.getInstance().showProgress(this)
    }

    protected open fun dismissProgress() {
        MyProgressBar.getInstance().dismissProgressDialog()
    }

    /**
     * Every text defaults to empty, the left button has an empty handler, and the right button
     * acts on flag.
     */
    fun showDialog(
         leftBtnTxt: String = "",
         rightBtnTxt: String = "",
         titleTxt: String = "",
         message: String = "",
         flag: String = "",
    ) {
        DialogUtil.getInstance().builder(this)
            .setBtnText(leftBtnTxt, rightBtnTxt)
            .setTitle(titleTxt)
            .setMessage(message)
            .setCanceledOnTouchOutside(false)
            .setFlag(flag)
            .setOnDialogClickListener(object : OnDialogClickListener {
                override fun leftButtonClick(flag: String?) {

                }

                override fun rightButtonClick(flag: String?, message: String?) {
                    // Each non-null flag is published to dialogRightButtonClick before the
                    // built-in action, so observers also see the login, member and tokenExpire
                    // clicks.
                    if (flag != null) {
                        dialogRightButtonClick.value = flag
                    }
                    when (flag) {
                        // One-click login first; its fallback (onPreLoginResult) opens LoginAct.
                        "login" -> jVerificationPresenter.preLogin(this@BaseActivity)

                        "tokenExpire" -> {
                            // Logs out and finishes the activities held by MyApp before LoginAct
                            // is started from this screen.
                            AppConfig.logout()
                            MyApp.instance.finishAll()
                            PageController.getInstance()
                                .startActivity(this@BaseActivity,
                                    LoginAct::class.java
                                )
                        }

                        "member" -> PageController.getInstance()
                            .startActivity(appContext, JoinMemberShipAct::class.java)

                    }


                }
            })
            .show()
    }

    /**
     * The flag login makes the right button start one-click pre-login.
     */
    fun goLoginDialog() {
        val cancelTxt = getString(R.string.giveUp)
        val okTxt = getString(R.string.goLogin)
        val title = getString(R.string.goLoginTitle)
        showDialog(
            leftBtnTxt = cancelTxt,
            rightBtnTxt = okTxt,
            titleTxt = title,
            flag = "login"
        )

    }

    /**
     * The flag member makes the right button open JoinMemberShipAct.
     */
    fun memberShipDialog() {
        val cancelTxt = getString(R.string.giveUp)
        val okTxt = getString(R.string.join)
        val title = getString(R.string.JoinMemberHint)
        showDialog(
            leftBtnTxt = cancelTxt,
            rightBtnTxt = okTxt,
            titleTxt = title,
            flag = "member"
        )
    }

    /**
     * The manager is stored in the shared top-level field, and onPause unregisters this same
     * receiver instance, so registration and removal stay paired.
     */
    override fun onResume() {
        super.onResume()
        receiver = TokenExpireReceiver()
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.lannero.slumber.android.tokenExpire")
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        mLocalBroadcastManager.unregisterReceiver(receiver)
    }

    /**
     * The message extra becomes the dialog title; if it is missing, toString turns the null into
     * the text null.
     */
    inner class TokenExpireReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            showDialog(getString(R.string.giveUp),
                getString(R.string.loginOut),
                message.toString(), flag = "tokenExpire")
        }
    }
}
