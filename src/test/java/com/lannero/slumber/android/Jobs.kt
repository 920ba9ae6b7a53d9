package com.lannero.slumber.android

import android.view.View
import android.widget.EditText
import android.widget.Toast
import android.widget.TextView
import com.lannero.slumber.android.model.LoginReqBean
import com.lannero.slumber.android.model.SmsReqBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.ui.login.LoginAct
import com.alex.voice.netWork.VoiceDownloadUtil
import kotlinx.coroutines.runBlocking
import launcher.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.RobolectricTestRunner

/** Steps the job tests share: the app started as its user starts it, on the stand-in backend. */
object Jobs {
    /** Launches the app from StartAct and waits for the home page with its sound list. */
    fun home(agree: Boolean = true): HomeAct {
        AppHost.launch()
        assertTrue(AppHost.runUntil(20000) {
            // Home counts as ready once the top screen shows a non-empty song name. The agreement
            // dialog may still be up at that point.
            AppHost.top?.findViewById<TextView>(R.id.tv_songName)?.text?.isNotEmpty() == true
        })
        // The first shown dialog is taken to be the agreement, and its right button accepts it.
        // With no dialog, the agreement was already given.
        if (agree) AppHost.shownDialogs().firstOrNull()?.let { tap(it.findViewById(R.id.dialog_btn2)) }
        return AppHost.top as HomeAct
    }

    /** A tap, then the main looper runs until [done] holds (or a short while). */
    fun tap(view: View, ms: Long = 300, done: () -> Boolean = { false }): Boolean {
        // performClick returns false when the view has no click listener, so tapping a dead view
        // fails the test here.
        assertTrue(view.performClick())
        // Returns whether done held within ms. Callers that ignore the result only wait.
        return AppHost.runUntil(ms, done)
    }

    /** The texts of the app's toasts so far, oldest first (its toasts show a custom view). */
    fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { text(it) }

    /** The latest toast's text, or null when none was shown. */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { text(it) }

    private fun text(toast: Toast) = toast.view!!.findViewById<TextView>(R.id.tv_content).text.toString()

    /** Robolectric's MediaPlayer plays a sound's downloaded file once told its length (an hour:
     *  its looping would add events every round). */
    fun playable(src: String) {
        val file = VoiceDownloadUtil.instance().getCacheFile(src)
        // Gives an hour's length in ms and no preparation delay. The shadow plays a data source
        // only once info is added for it, keyed by the cache path that VoiceDownloadUtil gives for
        // src.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3_600_000, 0))
    }

    /** On LoginAct: number, "get code", the code the server stand-in "sent", "log in"; until LoginAct closes. */
    fun phoneLogin(login: LoginAct, phone: String = "13800138000") {
        login.findViewById<EditText>(R.id.edt_phone).setText(phone)
        // Waits until the server holds a code for this number, so the code field gets the one that
        // was sent.
        tap(login.findViewById(R.id.countDownButton), 10000) { AppHost.server.lastCode(phone) != null }
        login.findViewById<EditText>(R.id.edt_veryCode).setText(AppHost.server.lastCode(phone))
        tap(login.findViewById(R.id.btn_login), 10000) { AppHost.top !is LoginAct }
    }

    /** Logs a phone user in through the app's own requests, as LoginAct does; returns the user key. */
    fun login(phone: String = "13800138000"): String = runBlocking {
        HttpRequestRepository.sendSms(SmsReqBean(phone, "+86"))
        val code = AppHost.server.lastCode(phone)
        // data!! fails the test when the login answer carries no data.
        val data = HttpRequestRepository.login(LoginReqBean(phone = phone, type = 1, nat_code = "+86", code = code)).data!!
        // Stores the user as the app does after a login, so AppConfig.isLogin holds from here on.
        AppConfig.putUserInfo(data)
        data.user_key
    }
}

/** A job test: the app runs under Robolectric, and each test ends as a run does, its screens and services closed. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Runs after every test, failed ones included. Tests also call it mid-test to restart the app.
     */
    @After
    fun closeApp() = AppHost.close()
}
