/*
 * Builds the account screen, which shows login state, VIP status, display name and cache size, and
 * routes taps on its rows and buttons. onCreate inflates the layout and then runs
 * initDateAndEvent, which wires click listeners, fills the user info from AppConfig, reads the
 * cache size and subscribes to shared events. Login success, pay success and dialog confirmations
 * all end in setUserInfo, which re-reads AppConfig, so the screen follows the global account
 * state. Log-out and cache clearing first open a confirmation dialog, and the matching tag is
 * handled in the dialogRightButtonClick observer.
 */
package com.lannero.slumber.android.ui.mine

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.common.utils.DateUtils
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityMineBinding
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.ui.WebViewAct
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.BaseVM
import com.lannero.slumber.android.ui.base.dialogRightButtonClick
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.ui.login.LoginAct
import com.lannero.slumber.android.util.CacheUtils
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.appContext
import com.lannero.slumber.lib_base.livedata.SingleLiveEvent
import kotlinx.android.synthetic.main.activity_mine.*

class MineAct: BaseActivity<ActivityMineBinding, BaseVM>() {


    // initDateAndEvent runs after setContentViewItem so that the layout views it touches, such as
    // btn_login, are already in place.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        setContentViewItem(R.layout.activity_mine)
        initDateAndEvent()
    }

    // Listeners come first, then the first fill of user info and cache size, and the observers
    // last, so later events repaint a screen that is already populated.
    private fun initDateAndEvent() {
        initListener()
        setUserInfo()
        calculateCacheCount()
        initObserve()
    }

    // Each observer is tied to this activity's lifecycle; a null or false value is treated the
    // same as no change.
    private fun initObserve() {
        isLoginSuccess.observe(this, Observer {
            if (it != null && it) {
                setUserInfo()
            }
        })
        // These strings match the last argument passed to showDialog in onClick; any other value
        // falls through the when and does nothing.
        dialogRightButtonClick.observe(this, Observer {
            when (it) {
                "cleanCache" -> {
                    deleteCache()
                }
                "loginOut" -> {
                    // AppConfig is cleared before setUserInfo, so the repaint shows the logged-out
                    // state; isLoginOut then tells other observers of the top-level event.
                    AppConfig.logout()
                    setUserInfo()
                    isLoginOut.value = true
                }
            }
        })
        isPaySuccess.observe(this, Observer {
            if (it != null && it) {
                setUserInfo()
            }
        })
    }

    // Reads AppConfig on every call and sets every field in both branches, so repeated calls are
    // harmless and leave no stale styling.
    private fun setUserInfo() {
        if (AppConfig.isLogin) {
            btn_login.setBackgroundResource(R.drawable.shape_white4d_stroke_1_corn_15)
            btn_login.text = getResString(R.string.loginOut)
            btn_login.setTextColor(getResColor(R.color.white_99ff))
            iv_headImage.setIvIconRes(AppConfig.headImage, R.drawable.logined, this@MineAct)
        } else {
            btn_login.text = getResString(R.string.register_login)
            btn_login.setTextColor(getResColor(R.color.black_2222))
            btn_login.setBackgroundResource(R.drawable.shape_yellow_rect_15)
            iv_headImage.setIvIconRes(AppConfig.headImage, R.drawable.unlogin, this@MineAct)
        }
        if (AppConfig.isVip) {
            iv_vipTag.visible()
            // The date pattern yyyy-MM-dd is filled into the placeholder of the vipExpireTimeTxt
            // format string.
            val time = DateUtils.formatDate(AppConfig.vipExpiryTime, "yyyy-MM-dd")
            tv_ExpireHint.text = java.lang.String.format(getResString(R.string.vipExpireTimeTxt), time)
            btn_openNow.text = getString(R.string.renewNow)
        } else {
            iv_vipTag.gone()
            tv_ExpireHint.text = getResString(R.string.vip_voiceText)
            btn_openNow.text = getResString(R.string.openNow)
        }
        // An empty name falls back to the welcome text instead of leaving the label blank.
        if (AppConfig.name.isEmpty()) {
            tv_name.text = getResString(R.string.welcome_slumber)
        } else {
            tv_name.text = AppConfig.name
        }
    }

    // All six views share this activity's onClick, which tells them apart by view id.
    private fun initListener() {
        btn_login.setOnClickListener(this)
        btn_openNow.setOnClickListener(this)
        cl_cleanCache.setOnClickListener(this)
        cl_protocol.setOnClickListener(this)
        cl_aboutOur.setOnClickListener(this)
        cl_feedBack.setOnClickListener(this)
    }

    // super.onClick runs first; a null view has a null id and matches no branch.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_openNow -> {
                if (isLogged()) PageController.getInstance().startActivity(this@MineAct, JoinMemberShipAct::class.java)
            }
            R.id.btn_login -> {
                if (AppConfig.isLogin) {
                    // Only opens the confirmation; the log-out itself happens in initObserve under
                    // the loginOut tag.
                    showDialog(getString(R.string.giveUp), getString(R.string.confirm), getResString(R.string.loginOut) + "?", "", "loginOut")
                } else {
                    PageController.getInstance().startActivity(this@MineAct, LoginAct::class.java, 1)
                }
            }
            R.id.cl_cleanCache -> {
                showDialog(getString(R.string.giveUp), getString(R.string.confirm), getResString(R.string.cleanCache) + "?", "", "cleanCache")
            }
            R.id.cl_protocol -> {
                WebViewAct.startAct(this@MineAct, "http://app.example/useragreement", "")
            }
            R.id.cl_aboutOur -> {
                PageController.getInstance().startActivity(this@MineAct, AboutOurAct::class.java)
            }
            R.id.cl_feedBack -> {
                if (isLogged()) PageController.getInstance().startActivity(this@MineAct, FeedBackAct::class.java)
            }
        }
    }

    // getTotalCacheSize returns a ready-to-show text; if it throws, the label keeps its layout
    // default and only the stack trace is printed.
    private fun calculateCacheCount() {
        try {
            val totalCacheSize = CacheUtils.getTotalCacheSize(appContext)
            tv_cacheCount.text = totalCacheSize
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Sets the label to zero directly instead of measuring the cache again after clearing it.
    private fun deleteCache() {
        CacheUtils.clearAllCache(appContext)
        tv_cacheCount.text = "0MB"
        toast(getString(R.string.cleanCacheSuccess))
    }

}

//退出登录
val isLoginOut = SingleLiveEvent<Boolean>()
