package com.lannero.slumber.android

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.util.FileDownloaderUtils
import com.lannero.slumber.android.util.FileUtils
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import stubserver.StubServer
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream
import java.util.function.Consumer

class UpdateTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val apk get() = File(FileUtils.getDiskCacheDir(), "PetSociety_1.1.0.apk")
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun freshProcess() {
        // Each test is a new process: the downloader singleton keeps its task and FileProvider its
        // roots (in the last test's data dir) for the life of the process.
        FileDownloaderUtils::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // 1 shl 18 = 262144 blocks in total, free and available, so a size check before the
        // download passes.
        ShadowStatFs.registerStats(File("/"), 1 shl 18, 1 shl 18, 1 shl 18) // the device has free space
    }

    /** FileDownloader hands its callbacks to the main thread as short-delayed messages: the clock must move. */
    private fun tap(view: View, done: () -> Boolean) = assertTrue(Jobs.tap(view, 10000) {
        // Each poll moves the main looper's clock by 20 ms, so the delayed callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done()
    })

    /**
     * Minimum 100 leaves the update optional; a minimum equal to latest makes it forced.
     */
    private fun launch(latest: Int, minimum: Int = 100) {
        StubServer.beforeNextStart = Consumer { it.setLatestVersion(latest); it.setMinimumVersion(minimum) }
        // Dialogs of the last run's screens still count as shown here: wait for one of this start.
        val before = AppHost.shownDialogs()
        AppHost.launch()
        // The result is not checked here. Callers assert on what the start showed.
        AppHost.runUntil(10000) { (AppHost.shownDialogs() - before).any { it.findViewById<View>(R.id.dialog_btn1) != null } || AppHost.top is HomeAct }
    }

    /**
     * The newest dialog is the last one shown.
     */
    private fun button(id: Int): View = AppHost.shownDialogs().last().findViewById(id)

    /** Wi-Fi or mobile data, through Robolectric's ConnectivityManager shadow. */
    private fun network(transport: Int) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Only the active network's capabilities are set, since that is the network the app reads.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, NetworkCapabilities.Builder().addTransportType(transport).build())
    }

    /** ACTION_VIEW of the apk through the app's FileProvider; the URI reads back the served apk. */
    private fun assertInstalls(intent: Intent) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("com.lannero.slumber.android", intent.data!!.authority)
        val zip = ZipInputStream(app.contentResolver.openInputStream(intent.data!!))
        // The served apk is a zip whose first entry names the package and version. This shows the
        // file is the one served for 1.1.0.
        assertEquals("META-INF/slumber-version.txt", zip.nextEntry!!.name)
        assertEquals("com.lannero.slumber.android 1.1.0 (110)\n", String(zip.readBytes()))
    }

    @Test
    fun forcedUpdateDownloadsWithProgressThenInstalls() {
        launch(110, 110)
        assertTrue(AppHost.screenText().contains("发现新版本V1.1.0"))
        tap(button(R.id.dialog_btn1)) { AppHost.outsideIntents.isNotEmpty() }
        // The download dialog showed its progress, then closed for the installer and the app exits.
        val dialog = ShadowDialog.getLatestDialog()
        val progress = dialog.findViewById<ProgressBar>(R.id.pregress).progress
        assertTrue(progress > 0)
        // The label repeats the bar's value, e.g. 100 gives "100%".
        assertEquals("$progress%", dialog.findViewById<TextView>(R.id.progress_txt).text.toString())
        assertFalse(dialog.isShowing)
        assertInstalls(AppHost.outsideIntents.single())
        // No activity is left on top once the app has exited.
        assertTrue(AppHost.runUntil(10000) { AppHost.top == null })
    }

    @Test
    fun aFailedForcedDownloadIsTriedAgainByATap() {
        launch(110, 110)
        AppHost.server.answer("/files/slumber_1.1.0.apk", 500, "{}")
        tap(button(R.id.dialog_btn1)) { AppHost.screenText().contains("下载出错，点击重试") }
        AppHost.server.answer("/files/slumber_1.1.0.apk", 0, null)
        // The retry tap lands on the grandparent of msg_txt, so this depends on the dialog's
        // layout.
        tap(AppHost.shownDialogs().last().findViewById<View>(R.id.msg_txt).parent.parent as View) { AppHost.outsideIntents.isNotEmpty() }
        assertInstalls(AppHost.outsideIntents.single())
    }

    @Test
    fun updateNowDownloadsWithNotificationThatInstalls() {
        launch(110)
        assertTrue(AppHost.screenText().contains("暂不更新"))
        // "android.title" and "android.text" are the keys of Notification.EXTRA_TITLE and
        // EXTRA_TEXT.
        tap(button(R.id.dialog_btn1)) { notifications.any { it.extras.getString("android.title") == "下载完成" } }
        assertEquals("已在状态栏开始下载", Jobs.toast())
        assertTrue(AppHost.runUntil(10000) { AppHost.top is HomeAct })
        val done = notifications.single { it.extras.getString("android.title") == "下载完成" }
        assertEquals("点击安装", done.extras.getString("android.text"))
        // The tap on the finished notification must fire the same install intent as the dialog
        // path.
        assertInstalls(shadowOf(done.contentIntent).savedIntent)
    }

    @Test
    fun onWifiTheApkDownloadsQuietlyAndTheNextStartOffersInstall() {
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        launch(110)
        // On this first dialog, dialog_btn2 is "not now".
        Jobs.tap(button(R.id.dialog_btn2), 10000) { AppHost.top is HomeAct }
        assertFalse(apk.exists()) // "not now" off Wi-Fi downloads nothing
        network(NetworkCapabilities.TRANSPORT_WIFI)
        launch(110) // the version was seen before: no dialog, a quiet download
        assertTrue(AppHost.runUntil(10000) { apk.exists() && AppHost.top is HomeAct })
        // A download on Wi-Fi posts no notification.
        assertEquals(0, notifications.size)
        launch(110)
        assertTrue(AppHost.screenText().contains("已在wifi环境下为您下载最新版本v1.1.0，是否安装?"))
        // On the install-offer dialog, dialog_btn2 starts the install.
        Jobs.tap(button(R.id.dialog_btn2), 10000) { AppHost.outsideIntents.isNotEmpty() }
        assertInstalls(AppHost.outsideIntents.single())
    }
}
