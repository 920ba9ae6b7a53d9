package com.lannero.slumber.android

import android.view.View
import android.widget.TextView
import com.lannero.slumber.android.model.LoginReqBean
import com.lannero.slumber.android.model.SmsReqBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.home.HomeAct
import kotlinx.coroutines.runBlocking
import launcher.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Steps the job tests share: the app started as its user starts it, on the stand-in backend. */
object Jobs {
    /** Launches the app from StartAct and waits for the home page with its sound list. */
    fun home(agree: Boolean = true): HomeAct {
        AppHost.launch()
        assertTrue(AppHost.runUntil(20000) {
            AppHost.top?.findViewById<TextView>(R.id.tv_songName)?.text?.isNotEmpty() == true
        })
        if (agree) AppHost.shownDialogs().firstOrNull()?.let { tap(it.findViewById(R.id.dialog_btn2)) }
        return AppHost.top as HomeAct
    }

    /** A tap, then the main looper runs until [done] holds (or a short while). */
    fun tap(view: View, ms: Long = 300, done: () -> Boolean = { false }): Boolean {
        assertTrue(view.performClick())
        return AppHost.runUntil(ms, done)
    }

    /** Logs a phone user in through the app's own requests, as LoginAct does; returns the user key. */
    fun login(phone: String = "13800138000"): String = runBlocking {
        HttpRequestRepository.sendSms(SmsReqBean(phone, "+86"))
        val code = AppHost.server.lastCode(phone)
        val data = HttpRequestRepository.login(LoginReqBean(phone = phone, type = 1, nat_code = "+86", code = code)).data!!
        AppConfig.putUserInfo(data)
        data.user_key
    }
}

/** A job test: the app runs under Robolectric, and each test ends as a run does, its screens and services closed. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun closeApp() = AppHost.close()
}
