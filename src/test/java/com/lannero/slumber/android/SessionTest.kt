/*
 * Drives the app against a stub server and checks how it handles the login session and request
 * failures. One test checks what the app does when a relaunch meets a fresh server and gets a 401.
 * Another checks the headers sent when a reconnect reloads home. A third checks the toast shown
 * for each kind of failure. reconnect fires lost and then available on every network callback
 * registered with the shadow ConnectivityManager, and reconnectShows waits for the toast that
 * follows.
 */
package com.lannero.slumber.android

import android.net.ConnectivityManager
import android.widget.TextView
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.ui.login.LoginAct
import com.lannero.slumber.android.ui.mine.FeedBackAct
import com.lannero.slumber.android.ui.mine.MineAct
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import java.util.function.Consumer

/** Session expiry, request headers, request errors and a restored connection. */
class SessionTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The connection drops and comes back, as the system tells MyApp's network callback. */
    private fun reconnect() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        // Lost comes before available on each callback, so the app sees a drop followed by a
        // restore rather than a second available network.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network); it.onAvailable(network) }
    }

    private fun reconnectShows(message: Int) {
        // The count is taken before reconnecting so the wait only ends on a new toast, not an
        // earlier one with the same text.
        val before = Jobs.toasts().size
        reconnect()
        assertTrue(AppHost.runUntil(10000) { Jobs.toasts().size > before })
        assertEquals(app.getString(message), Jobs.toasts().last())
    }

    @Test
    fun a401ShowsTheExpiryDialogWhoseButtonLogsOutToLoginThenHome() {
        Jobs.home()
        Jobs.login()
        // a fresh server has forgotten the session the app still holds
        closeApp()
        AppHost.launch()
        assertTrue(AppHost.runUntil(20000) { AppHost.top is HomeAct })
        val home = AppHost.top!!
        assertTrue(Jobs.tap(home.findViewById(R.id.iv_mine), 10000) { AppHost.top is MineAct })
        val mine = AppHost.top!!
        assertTrue(Jobs.tap(mine.findViewById(R.id.cl_feedBack), 10000) {
            AppHost.top is FeedBackAct && "login expired, please log in again" in AppHost.screenText()
        })
        val feedback = AppHost.top!!
        // The expiry dialog is taken as the most recently shown dialog.
        val dialog = AppHost.shownDialogs().last()
        assertEquals(home.getString(R.string.loginOut), dialog.findViewById<TextView>(R.id.dialog_btn2).text.toString())
        assertTrue(Jobs.tap(dialog.findViewById(R.id.dialog_btn2), 10000) { AppHost.top is LoginAct })
        assertFalse(AppConfig.isLogin)
        // All three earlier screens must be finishing, which leaves LoginAct as the only screen.
        assertTrue(home.isFinishing && mine.isFinishing && feedback.isFinishing)
        // logging in again opens home
        Jobs.phoneLogin(AppHost.top as LoginAct)
        assertTrue(AppHost.runUntil(10000) { AppHost.top is HomeAct })
    }

    @Test
    fun aRestoredConnectionReloadsHomeWithEveryHeader() {
        // the server clock runs two hours ahead: the token must be made from the server's minute
        StubServer.beforeNextStart = Consumer { it.setClockOffset(7200) }
        AppHost.launch()
        // With the server 7200 s ahead, waiting for a clock difference below -7000 shows the app
        // has recorded the server's offset.
        assertTrue(AppHost.runUntil(20000) { AppHost.top is HomeAct && AppConfig.diff < -7000 })
        // The safe call skips dialogs that have no second button.
        AppHost.shownDialogs().forEach { it.findViewById<TextView>(R.id.dialog_btn2)?.performClick() }
        val home = AppHost.top as HomeAct
        val key = Jobs.login()
        // Counting beforehand lets the wait require exactly one more index request, which shows
        // the reconnect reloaded home once.
        val before = AppHost.server.requestCount("/api/v1/index")
        reconnect()
        assertTrue(AppHost.runUntil(10000) {
            home.findViewById<TextView>(R.id.tv_name).text == "用户8000" && AppHost.server.requestCount("/api/v1/index") == before + 1
        })

        val headers = AppHost.server.lastHeaders("/api/v1/index")
        assertTrue(headers.getFirst("Content-Type").startsWith("application/json"))
        assertEquals("2", headers.getFirst("dpt"))
        assertEquals("100", headers.getFirst("vid"))
        assertTrue(AppConfig.deviceId.isNotEmpty())
        assertEquals(AppConfig.deviceId, headers.getFirst("did"))
        assertEquals(key, headers.getFirst("user_key"))
        assertEquals(Locale.getDefault().country, headers.getFirst("language_number"))
        // Example: a local clock of 1,000,000 s gives (1,000,000 + 7200) / 60 = 16786.
        val minute = (System.currentTimeMillis() / 1000 + 7200) / 60
        // The minute on either side is also accepted, because the request may fall in a
        // neighbouring minute; each candidate is characters 3 to 27 of the hex digest.
        val tokens = (minute - 1..minute + 1).map { md5("$it${AppConfig.deviceId}").substring(3, 28) }
        assertTrue(headers.getFirst("token") in tokens)
    }

    /**
     * %032x pads to 32 hex digits, keeping the leading zeros that BigInteger drops.
     */
    private fun md5(s: String) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun networkHttpAndParseFailuresShowTheirMessages() {
        Jobs.home()
        val index = "/api/v1/index"
        AppHost.server.answer(index, 500, "{}")
        reconnectShows(R.string.bad_network)
        AppHost.server.answer(index, 200, "<html>not json</html>")
        reconnectShows(R.string.parse_error)
        AppHost.server.answer(index, 200, null)
        // With the server stopped, the request cannot connect at all, so the third case is a
        // connection error and not an HTTP or parse failure.
        AppHost.server.stop()
        reconnectShows(R.string.connect_error)
    }
}
