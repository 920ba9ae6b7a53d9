/*
 * Exercises the login screen opened from Mine: the number and code checks, the 60-second resend
 * countdown, the links to the agreement pages, and how a successful or failed login changes
 * AppConfig and the screens. openLogin walks through home, Mine and the login button. It keeps
 * home in a field, so a test can later check that home heard of the login. Results are read from
 * toasts, view texts, AppConfig, and the server's request counts and sent codes.
 */
package com.lannero.slumber.android

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.lannero.slumber.android.ui.WebViewAct
import com.lannero.slumber.android.ui.base.REQUEST_CODE_LOGIN
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.ui.login.LoginAct
import com.lannero.slumber.android.ui.mine.MineAct
import com.lannero.slumber.android.widget.CountDownButton
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LoginTest : AppTest() {
    /**
     * The last four digits, 8000, give the expected default name "用户8000".
     */
    private val phone = "13800138000"
    private val server get() = AppHost.server
    /**
     * Clears the recorded toasts first, so Jobs.toast returns only a toast from this tap; ms 0
     * waits for no condition, and the !! fails the test when no toast appeared.
     */
    private fun toastOf(tap: View): String {
        ShadowToast.reset()
        Jobs.tap(tap, 0)
        return Jobs.toast()!!
    }

    /**
     * Set only by openLogin; a test that reads it without calling openLogin throws.
     */
    private lateinit var home: HomeAct

    /** Home -> Mine -> "register/login" opens LoginAct. */
    private fun openLogin(): LoginAct {
        home = Jobs.home()
        Jobs.tap(home.findViewById(R.id.iv_mine)) { AppHost.top is MineAct }
        Jobs.tap(AppHost.top!!.findViewById(R.id.btn_login)) { AppHost.top is LoginAct }
        return AppHost.top as LoginAct
    }

    @Test
    fun phoneLoginStoresTheUserAndMineAndHomeShowIt() {
        Jobs.phoneLogin(openLogin())
        assertTrue(AppConfig.isLogin)
        assertEquals("用户8000", AppConfig.name)
        val mine = AppHost.top!!
        assertEquals("用户8000", mine.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("退出登录", mine.findViewById<TextView>(R.id.btn_login).text.toString())
        // Home was told of the login; a logout from Mine tells it too.
        assertEquals("用户8000", home.findViewById<TextView>(R.id.tv_name).text.toString())
        Jobs.tap(mine.findViewById(R.id.btn_login))
        // Logout asks for confirmation, and dialog_btn2 on the newest dialog confirms it.
        Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn2))
        assertEquals("欢迎使用 Slumber", home.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun loginChecksNumberAndCodeAndCountsDown() {
        val login = openLogin()
        val phoneField = login.findViewById<EditText>(R.id.edt_phone)
        val codeField = login.findViewById<EditText>(R.id.edt_veryCode)
        val getCode = login.findViewById<CountDownButton>(R.id.countDownButton)
        val label = getCode.text.toString()
        // The number 12800138000 must be refused by both buttons with the same toast, and no code
        // request may reach the server.
        phoneField.setText("12800138000")
        assertEquals("请输入正确的手机号", toastOf(getCode))
        assertEquals("请输入正确的手机号", toastOf(login.findViewById(R.id.btn_login)))
        assertEquals(0, server.requestCount("/api/v1/send_code"))
        // The keyboard's "done" on the code field hides the keyboard; it never shows a hidden one.
        codeField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(shadowOf(login.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)

        phoneField.setText(phone)
        // Waits until the server has a code for the number; the countdown label then reads 60s.
        Jobs.tap(getCode, 10000) { server.lastCode(phone) != null }
        assertEquals("60s", getCode.text.toString())
        // A second tap during the countdown sends nothing, so the send count stays at 1.
        Jobs.tap(getCode)
        assertEquals(1, server.requestCount("/api/v1/send_code"))
        // 2 s of looper time takes 60s down to 58s. Sixty more seconds end the count, restore the
        // original label and set isFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("58s", getCode.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(label, getCode.text.toString())
        assertTrue(getCode.isFinish)

        assertEquals("请输入验证码", toastOf(login.findViewById(R.id.btn_login)))
        codeField.setText("12345")
        assertEquals("请输入6位验证码", toastOf(login.findViewById(R.id.btn_login)))
        // Picks a six-digit code that surely differs from the one sent, so the server rejects it
        // whichever code it chose.
        codeField.setText(if (server.lastCode(phone) == "000000") "111111" else "000000")
        // The app shows the server's error text as a toast, and the wait ends when that toast
        // appears.
        Jobs.tap(login.findViewById(R.id.btn_login), 10000) { Jobs.toast() == "wrong verification code" }
        assertFalse(AppConfig.isLogin)
        assertTrue(AppHost.top is LoginAct)

        // The two agreement links (FastClickUtils drops taps closer than 500 ms).
        Jobs.tap(login.findViewById(R.id.user_protocol_txt), 600)
        assertEquals("http://app.example/useragreement", (AppHost.top as WebViewAct).intent.getStringExtra("URL"))
        // Finishing the web page returns to LoginAct before the second link is tapped.
        AppHost.top!!.finish()
        Jobs.tap(login.findViewById(R.id.PRIVACY_TERM_txt), 10000) { AppHost.top is WebViewAct }
        assertEquals("https://app.example/privacyagreement", (AppHost.top as WebViewAct).intent.getStringExtra("URL"))
    }

    @Test
    fun loginRequestFallsBackFromOneClickAndSocialLoginLogsNobodyInAndAPhoneLoginReturns() {
        // This test opens Mine directly, so the home field stays unset here.
        Jobs.tap(Jobs.home().findViewById(R.id.iv_mine)) { AppHost.top is MineAct }
        val mine = AppHost.top!!
        // Membership needs login: the "go login" dialog.
        Jobs.tap(mine.findViewById(R.id.btn_openNow))
        assertTrue(AppHost.screenText().contains("您还未登录，是否登录？"))
        // "Log in" asks the one-click login first; its stand-in (no carrier login here) answers
        // "not available", and the app's fallback opens LoginAct for a result.
        Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn2), 10000) { AppHost.top is LoginAct }
        // The login screen must be started for a result with REQUEST_CODE_LOGIN, which is how the
        // result comes back to mine.
        assertEquals(REQUEST_CODE_LOGIN, shadowOf(mine).nextStartedActivityForResult.requestCode)
        // The go-login dialog is closed by the time LoginAct is on top.
        assertEquals(0, AppHost.shownDialogs().size)
        val login = AppHost.top as LoginAct
        // QQ and WeChat go through the social-login stand-in: no client installed, an error answer.
        Jobs.tap(login.findViewById(R.id.login_qq_img), 600)
        Jobs.tap(login.findViewById(R.id.login_weixin_img), 600)
        assertFalse(AppConfig.isLogin)
        assertEquals(0, server.requestCount("/api/v1/user/login"))
        assertTrue(AppHost.top is LoginAct)
        // A phone login returns to the screen that asked, logged in, with no new home over it.
        Jobs.phoneLogin(login)
        // A short extra run lets the result delivery and the return to mine finish.
        AppHost.runUntil(300)
        // The identity check (===) requires the very same mine instance, with nothing opened over
        // it.
        assertTrue(AppHost.top === mine)
        assertEquals("用户8000", mine.findViewById<TextView>(R.id.tv_name).text.toString())
    }
}
