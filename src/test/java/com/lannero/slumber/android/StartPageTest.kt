package com.lannero.slumber.android

import android.app.Activity
import android.os.Process
import android.widget.TextView
import com.lannero.slumber.android.ktx.userInfo
import com.lannero.slumber.android.ui.StartAct
import com.lannero.slumber.android.ui.home.HomeAct
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess
import stubserver.StubServer
import java.util.function.Consumer

/** The start page's server time and version check (statuses 1-4, a failed check). */
class StartPageTest : AppTest() {
    /**
     * The application of the current Robolectric test; tests read the app's preferences through
     * it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A start whose server already answers as [setup] makes it; an earlier run of the app is closed first. */
    private fun launch(setup: (StubServer) -> Unit): Activity {
        closeApp()
        StubServer.beforeNextStart = Consumer(setup)
        return AppHost.launch()
    }

    /**
     * True once HomeAct is on top; false if that does not happen within the wait.
     */
    private fun atHome() = AppHost.runUntil(20000) { AppHost.top is HomeAct }
    /**
     * The first shown dialog with a TextView whose whole text equals this text, or null. A part of
     * a text does not match.
     */
    private fun dialogWith(text: String) = AppHost.shownDialogs().firstOrNull { d ->
        ArrayList<TextView>().also { collect(d.window!!.decorView, it) }.any { it.text.toString() == text }
    }
    /**
     * Walks the whole view tree depth-first, so text in nested layouts is found too.
     */
    private fun collect(v: android.view.View, out: MutableList<TextView>) {
        if (v is TextView) out.add(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }
    private fun tapText(text: String) {
        val dialog = dialogWith(text)!!
        // Throws if no shown dialog holds the text. The short run after the click lets its work
        // take effect.
        ArrayList<TextView>().also { collect(dialog.window!!.decorView, it) }.first { it.text.toString() == text }.performClick()
        AppHost.runUntil(300)
    }
    private fun hasNewVersion() = userInfo.getString(Constant.HAS_NEW_VERSION, null)

    @Test
    fun status2StoresTheVersionThenStatus1ClearsIt() {
        // The expected values show how versions map to names: 101 is "1.0.1" and 110 is "1.1.0".
        val start = launch { it.setLatestVersion(101) }
        assertTrue(atHome())
        assertTrue(start.isFinishing)
        assertEquals("1.0.1", hasNewVersion())

        launch { }
        assertTrue(atHome())
        // An empty string means a later check cleared the key. Null (see
        // aFailedCheckToastsAndGoesOn) means it was never written.
        assertEquals("", hasNewVersion())
    }

    @Test
    fun status3OffersTheUpdateAndNotNowGoesOn() {
        val start = launch { it.setLatestVersion(110) }
        assertTrue(AppHost.runUntil(20000) { dialogWith("发现新版本V1.1.0") != null })
        assertTrue(AppHost.screenText().containsAll(listOf("新增混音与3D模式", "去更新", "暂不更新")))
        assertEquals("1.1.0", hasNewVersion())
        // With an optional update, the start page stays until the dialog is answered.
        assertFalse(start.isFinishing)
        tapText("暂不更新")
        assertTrue(atHome())
        // an apk downloaded before is offered for install on the next start: UpdateTest
    }

    @Test
    fun status4ForcesTheUpdateOrExits() {
        val start = launch { it.setLatestVersion(101); it.setMinimumVersion(101) }
        assertTrue(AppHost.runUntil(20000) { dialogWith("发现新版本V1.0.1") != null })
        assertTrue(AppHost.screenText().containsAll(listOf("修复若干问题", "去更新", "退出")))
        // forced: back does not close it
        AppHost.shownDialogs().single().onBackPressed()
        assertTrue(dialogWith("退出") != null)
        tapText("退出")
        assertTrue(start.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // "去更新" leads to the download dialog, then the install: UpdateTest runs that path
    }

    @Test
    fun aFailedCheckToastsAndGoesOn() {
        launch { it.answer("/api/v1/version/check", 500, "{}") }
        assertTrue(atHome())
        assertTrue(Jobs.toasts().toString(), "网络异常" in Jobs.toasts())
        // A failed check writes nothing, so the key stays null rather than "".
        assertEquals(null, hasNewVersion())
        assertTrue(AppHost.top !is StartAct)

        // A check that succeeds with no data offers no update: startup goes on too.
        launch { it.answer("/api/v1/version/check", 200, """{"code":"0","msg":"ok","data":null}""") }
        assertTrue(atHome())
    }
}
