/*
 * Exercises the Mine page: guest and VIP display and logout, cache size and clearing, the About
 * and Feedback entries, and back handling on the web page. Each test starts with Jobs.home and
 * opens Mine through the icon on the top screen; the helpers always read from whatever activity is
 * on top. VIP state comes only from the server record. A test sets an expiry for a user key and
 * then logs in again, so the app reads the expiry back.
 */
package com.lannero.slumber.android

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lannero.slumber.android.ui.WebViewAct
import com.lannero.slumber.android.ui.mine.AboutOurAct
import com.lannero.slumber.android.ui.mine.FeedBackAct
import com.lannero.slumber.android.ui.mine.MineAct
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MineTest : AppTest() {
    /**
     * Reads from the current top activity, so the same helper follows each navigation step.
     */
    private fun text(id: Int) = AppHost.top!!.findViewById<TextView>(id).text.toString()
    private fun openMine(): MineAct {
        Jobs.tap(AppHost.top!!.findViewById(R.id.iv_mine)) { AppHost.top is MineAct }
        return AppHost.top as MineAct
    }
    /**
     * Gives the resource id of the head icon's background, which tells the guest drawable from the
     * logged-in one.
     */
    private fun head() = shadowOf(AppHost.top!!.findViewById<View>(R.id.iv_headImage).findViewById<View>(R.id.iv_icon).background).createdFromResId
    /**
     * Confirms the newest dialog with its right button.
     */
    private fun confirm() = Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn2))

    @Test
    fun mineShowsGuestThenVipUserAndLogsOut() {
        Jobs.home()
        val mine = openMine()
        assertEquals("欢迎使用 Slumber", text(R.id.tv_name))
        assertEquals("注册/登录", text(R.id.btn_login))
        assertEquals("开通会员，解锁全部声音", text(R.id.tv_ExpireHint))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.iv_vipTag).visibility)
        assertEquals(R.drawable.unlogin, head())
        // Leaves Mine first, so the later openMine taps the home icon and Mine is built anew for
        // the VIP user.
        Jobs.tap(mine.findViewById(R.id.iv_backLeft)) { AppHost.top !is MineAct }

        // A VIP user: the server's record, then a fresh login that returns it.
        val expiry = System.currentTimeMillis() / 1000 + 40 * 86400L
        // The first login supplies the user key for the server record, and the second login
        // fetches the info that now carries the expiry.
        AppHost.server.setVipExpiry(Jobs.login(), expiry)
        Jobs.login()
        val vip = openMine()
        assertEquals("用户8000", text(R.id.tv_name))
        assertEquals("退出登录", text(R.id.btn_login))
        assertEquals(R.drawable.logined, head())
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.iv_vipTag).visibility)
        // The expiry is in seconds and Date takes milliseconds, hence the ×1000.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(expiry * 1000))
        assertEquals("会员到期时间：$date", text(R.id.tv_ExpireHint))
        assertEquals("立即续费", text(R.id.btn_openNow))

        // Logout asks first; the confirm clears the user and redraws the page.
        Jobs.tap(vip.findViewById(R.id.btn_login))
        assertTrue(AppHost.screenText().contains("退出登录?"))
        confirm()
        assertFalse(AppConfig.isLogin)
        assertEquals("", AppConfig.name)
        assertEquals("注册/登录", text(R.id.btn_login))
        assertEquals("欢迎使用 Slumber", text(R.id.tv_name))
        assertEquals(View.GONE, vip.findViewById<View>(R.id.iv_vipTag).visibility)
        assertEquals(R.drawable.unlogin, head())
    }

    @Test
    fun cacheSizeAndClearing() {
        val app = RuntimeEnvironment.getApplication()
        Jobs.home()
        // A 5 MiB file is written to the cache directory. The regex accepts 5MB with any decimals,
        // so small files already in the cache do not break the match.
        val file = File(app.cacheDir, "big.bin").apply { writeBytes(ByteArray(5 * 1024 * 1024)) }
        val mine = openMine()
        // The label text is also the assertion message, so a failure shows what was read.
        assertTrue(text(R.id.tv_cacheCount), text(R.id.tv_cacheCount).matches(Regex("5(\\.\\d+)?MB")))
        // Cancel keeps the cache, confirm clears it.
        Jobs.tap(mine.findViewById(R.id.cl_cleanCache))
        assertTrue(AppHost.screenText().contains("清除缓存?"))
        // dialog_btn1 cancels, which must leave the file in place.
        Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn1))
        assertTrue(file.exists())
        Jobs.tap(mine.findViewById(R.id.cl_cleanCache))
        confirm()
        assertFalse(file.exists())
        // After confirming, the size label reads 0MB and a success toast is shown.
        assertEquals("0MB", text(R.id.tv_cacheCount))
        assertEquals("清除成功", Jobs.toast())
    }

    @Test
    fun mineLinksAboutAndFeedback() {
        Jobs.home()
        val mine = openMine()
        Jobs.tap(mine.findViewById(R.id.cl_aboutOur)) { AppHost.top is AboutOurAct }
        assertEquals("v 1.0.0", text(R.id.tv_versionName))
        Jobs.tap(AppHost.top!!.findViewById(R.id.iv_backLeft)) { AppHost.top is MineAct }
        // A guest asking for feedback gets the "go login" dialog; a logged-in user gets the page.
        Jobs.tap(mine.findViewById(R.id.cl_feedBack))
        assertTrue(AppHost.screenText().contains("您还未登录，是否登录？"))
        // Declining keeps the guest on Mine; Jobs.login then logs in through requests, without the
        // login screen.
        Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn1))
        Jobs.login()
        Jobs.tap(mine.findViewById(R.id.cl_feedBack)) { AppHost.top is FeedBackAct }
    }

    @Test
    fun webPageLoadsWithLangAndWalksBackThenCloses() {
        Jobs.home()
        val mine = openMine()
        Jobs.tap(mine.findViewById(R.id.cl_protocol)) { AppHost.top is WebViewAct }
        val web = AppHost.top as WebViewAct
        val view = shadowOf(web.findViewById<WebView>(R.id.web_view))
        // Robolectric's device locale is en-US; ShadowWebView records the load and the history.
        assertEquals("http://app.example/useragreement?lang=en-US", view.lastLoadedUrl)
        // The user follows a link from the page.
        view.pushEntryToHistory(view.lastLoadedUrl)
        view.pushEntryToHistory("http://app.example/next")
        // With two entries in the history, the first back press steps back within the page and
        // keeps the activity open. The second press finds no earlier entry, so the page closes and
        // mine is on top again.
        web.onBackPressed()
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(AppHost.runUntil(10000) { AppHost.top === mine })
    }
}
