package launcher

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import stubserver.StubServer

/**
 * The host's part of running the app: Robolectric plays the device, the stand-in server from
 * stubs/ plays the backend. Starts the launcher activity as Android would, runs the main looper,
 * and starts the activities and services the app asks for.
 */
object AppHost {
    /** The backend; each launch gets a fresh one on the same port (the app keeps its base URL). */
    lateinit var server: StubServer
        private set
    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private val services = ArrayList<ServiceController<out Service>>()

    /** Every intent the app started that the host did not run itself (other apps, settings...). */
    val outsideIntents = ArrayList<Intent>()

    val top: Activity? get() = activities.lastOrNull()?.get()
    val runningServices: List<Service> get() = services.map { it.get() }

    /** Launches the MAIN/LAUNCHER activity of the manifest, with the backend server up. */
    fun launch(): Activity {
        // Reuse the previous server's port, taken from the text after the last ':' of its URL, so
        // the app's base URL still works; the first launch passes 0.
        val port = if (::server.isInitialized) server.stop().let { server.url().substringAfterLast(':').toInt() } else 0
        server = StubServer.start(port)
        // 1 shl 18 = 262144 blocks each for total, free and available space.
        ShadowStatFs.registerStats(File("/"), 1 shl 18, 1 shl 18, 1 shl 18) // a device with free space
        // Set before the launcher activity starts, so the property already holds this run's URL.
        System.setProperty("slumber.server", server.url())
        // Tear down the previous run's screens and services first, so a relaunch never stacks on
        // old activities.
        close(); outsideIntents.clear()
        // getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER activity;
        // the !! then throws.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return top!!
    }

    /** Runs the main looper, letting network replies arrive, until [done] holds or [ms] pass. */
    fun runUntil(ms: Long = 5000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (true) {
            // Run the queued main-thread work first, then handle the intents it produced, and only
            // then test done.
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            if (done()) return true
            // done is tested before the deadline, so ms = 0 still makes one full pass.
            if (System.currentTimeMillis() > end) return false
            // The pause lets background threads post their replies to the main looper.
            Thread.sleep(10)
        }
    }

    /**
     * Order: activity starts, service starts, service stops, stopSelf, then finishing activities.
     */
    private fun follow() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            // Intents for other packages are only recorded, never run.
            if (intent.component?.packageName == app.packageName) start(intent) else outsideIntents.add(intent)
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            // Services match by class name, so a running one gets another startCommand instead of
            // a second instance.
            val running = services.firstOrNull { it.get().javaClass.name == intent.component!!.className }
            // The startId is services.size + 1, not a per-service counter.
            if (running != null) running.withIntent(intent).startCommand(0, services.size + 1)
            else services.add(Robolectric.buildService(
                Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent
            ).create().startCommand(0, services.size + 1))
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            services.filter { it.get().javaClass.name == intent.component?.className }
                .forEach { it.destroy(); services.remove(it) }
        }
        // Services that called stopSelf are destroyed and dropped in the same pass.
        services.removeAll { shadowOf(it.get()).isStoppedBySelf.also { stopped -> if (stopped) it.destroy() } }
        // Finishing activities are removed one at a time, each paused and stopped only as far as
        // it got.
        while (activities.isNotEmpty() && activities.any { it.get().isFinishing }) {
            val gone = activities.first { it.get().isFinishing }
            if (state(gone.get()).isAtLeast(Lifecycle.State.RESUMED)) gone.pause()
            if (state(gone.get()).isAtLeast(Lifecycle.State.STARTED)) gone.stop()
            gone.destroy()
            activities.remove(gone)
            val last = activities.lastOrNull()
            // The activity now on top is brought back to resumed if it had been stopped.
            if (last != null && !state(last.get()).isAtLeast(Lifecycle.State.STARTED)) last.restart().resume()
        }
    }

    private fun start(intent: Intent) {
        // A finishing top is left to follow(), which tears it down.
        activities.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() drives the new activity through create, start and resume.
        activities.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Plain activities (no lifecycle of their own) count as resumed until they are destroyed. */
    private fun state(activity: Activity) =
        (activity as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.RESUMED

    /** Closes every screen and service the app left open, as the end of a run does. */
    fun close() {
        // Top first, as the back stack unwinds.
        activities.reversed().forEach {
            it.get().finish()
            if (state(it.get()).isAtLeast(Lifecycle.State.RESUMED)) it.pause()
            if (state(it.get()).isAtLeast(Lifecycle.State.STARTED)) it.stop()
            it.destroy()
        }
        services.forEach { it.destroy() }
        activities.clear(); services.clear()
    }

    /** The texts a user sees: the front activity's, then those of the dialogs shown over it. */
    fun screenText(): List<String> {
        val texts = ArrayList<String>()
        top?.let { collect(it.window.decorView, texts) }
        shownDialogs().forEach { collect(it.window!!.decorView, texts) }
        return texts
    }

    /**
     * The shadow's list also holds dialogs shown earlier; keep only those still showing.
     */
    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun collect(view: View, into: MutableList<String>) {
        // isShown is false if this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }
}
