package com.lannero.slumber.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannero.slumber.android.ui.sleep.SleepSetAct
import com.lannero.slumber.android.ui.sleep.SleepingAct
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Shared by the sleep tests: sleep setup opened from home, its wheels and popups. */
object Sleep {

    /**
     * Robolectric makes a new Application for each test. A getter keeps this shared object from
     * holding an earlier test's one.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Each test leaves with its screens closed, so none of them keeps listening to the app's shared events. */
    fun setup(home: View = Jobs.home().findViewById(R.id.btn_startSleep)): SleepSetAct {
        // The tap's result is ignored. If the screen never opens, the cast below fails instead.
        Jobs.tap(home, 10000) { AppHost.top is SleepSetAct }
        return AppHost.top as SleepSetAct
    }

    /**
     * Depth-first, so pickers come in layout order. Callers' (h, m) destructuring relies on the
     * hour wheel coming first.
     */
    fun wheels(v: View): List<NumberPicker> =
        if (v is NumberPicker) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { wheels(g.getChildAt(it)) } } ?: emptyList()

    /** The user scrolls a wheel (the picker stand-in's NumberPicker) to [value]: its change listener runs. */
    fun turn(wheel: NumberPicker, value: Int) = NumberPicker::class.java
        .getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        .run { isAccessible = true; invoke(wheel, value, true) }

    /**
     * This is always the latest popup: once another opens, earlier popup() callers see the new
     * one.
     */
    fun popup(): PopupWindow = shadowOf(app).latestPopupWindow

    /** The rows of the popup's list (the popup window is laid out by the host). */
    fun rows(): RecyclerView = popup().contentView.findViewById(R.id.recyclerView)

    /**
     * Only rows that are laid out as children can be picked.
     */
    fun pickTimer(anchor: View, row: Int) {
        Jobs.tap(anchor)
        Jobs.tap(rows().getChildAt(row))
    }
}

class SleepSetTest : AppTest() {

    @Test
    fun wakeTimeTimerAndAlarmSwitchGoToSleeping() {
        val act = Sleep.setup()
        val length = act.findViewById<TextView>(R.id.tv_sleepLength)
        // Wake 8 h from now: the length is the gap to the picked minute.
        val (h, m) = Sleep.wheels(act.findViewById(R.id.fl_Container))
        val now = Calendar.getInstance()
        // Wraps past midnight: at 20:xx the wake hour is 4.
        val hour = (now[Calendar.HOUR_OF_DAY] + 8) % 24
        Sleep.turn(h, hour)
        Sleep.turn(m, now[Calendar.MINUTE])
        // The app measures from a later clock reading than now. If the minute ticked from 59 to 00
        // in between, (0 - 59 + 60) % 60 = 1 and gap = 479, shown as 7小时59分.
        val gap = 480 - (Calendar.getInstance()[Calendar.MINUTE] - now[Calendar.MINUTE] + 60) % 60
        assertEquals("睡眠时长 ${gap / 60}小时%02d分".format(gap % 60), length.text.toString())

        // The stop timer popup lists 0..180 min; 30 min sets its icon and closes the popup.
        val stop = act.findViewById<TextView>(R.id.tv_alarmStop)
        Jobs.tap(stop)
        // Row 0 is 无 and row 4 is 30 min.
        assertEquals(11, Sleep.rows().adapter!!.itemCount)
        assertEquals("无", Sleep.rows().getChildAt(0).findViewById<TextView>(R.id.tv_content).text)
        assertEquals("30分钟", Sleep.rows().getChildAt(4).findViewById<TextView>(R.id.tv_content).text)
        Jobs.tap(Sleep.rows().getChildAt(4))
        assertFalse(Sleep.popup().isShowing)
        // Index 1 of compoundDrawables is the top drawable.
        assertEquals(R.drawable.sleep_timer_30, shadowOf(stop.compoundDrawables[1]).createdFromResId)

        // Alarm off hides the wheel and says so; on again brings it back.
        val alarm = act.findViewById<View>(R.id.tv_alarm)
        Jobs.tap(alarm)
        assertTrue("闹钟已关闭" in AppHost.screenText())
        assertFalse(length.isShown)
        Jobs.tap(alarm)
        assertTrue(length.isShown && "闹钟已关闭" !in AppHost.screenText())

        Jobs.tap(act.findViewById(R.id.btn_startSleep), 10000) { AppHost.top is SleepingAct }
        val extras = (AppHost.top as SleepingAct).intent
        // The defaults are the opposite of the expected values, so a missing extra fails.
        assertFalse(extras.getBooleanExtra("alarmOff", true))
        assertEquals(30, extras.getIntExtra("timerStop", 0))
        val cal = extras.getSerializableExtra("calendar") as Calendar
        // Only hour and minute are compared; the date may be tomorrow.
        assertEquals(hour to now[Calendar.MINUTE], cal[Calendar.HOUR_OF_DAY] to cal[Calendar.MINUTE])
    }

    @Test
    fun notificationsOffOrChannelBlockedLeadToTheSettings() {
        val home = Jobs.home().findViewById<View>(R.id.btn_startSleep)
        val nm = Sleep.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(nm).setNotificationsEnabled(false)
        var act = Sleep.setup(home)
        val prompt = "为确保睡眠闹钟正常运行，请开启系统通知权限"
        assertTrue(prompt in AppHost.screenText())
        // "Cancel" only closes the prompt.
        Jobs.tap(AppHost.shownDialogs()[0].findViewById(R.id.dialog_btn1))
        // Cancel opens nothing outside the app.
        assertTrue(AppHost.shownDialogs().isEmpty() && AppHost.outsideIntents.isEmpty())
        // Leaving the screen lets the next setup open a fresh one, which runs the check again.
        Jobs.tap(act.findViewById(R.id.title_Sleep), 10000) { AppHost.top !is SleepSetAct }

        // Notifications on, but the app's channel "1" blocked: the same prompt.
        shadowOf(nm).setNotificationsEnabled(true)
        // Deleted first so the channel is created anew with IMPORTANCE_NONE, which reads as
        // blocked.
        nm.deleteNotificationChannel("1")
        nm.createNotificationChannel(NotificationChannel("1", "主要通知", NotificationManager.IMPORTANCE_NONE))
        act = Sleep.setup(home)
        assertTrue(prompt in AppHost.screenText())
        Jobs.tap(AppHost.shownDialogs()[0].findViewById(R.id.dialog_btn2))
        val settings = AppHost.outsideIntents.single()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(act.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // The settings page is sent to the blocked channel itself.
        assertEquals("1", settings.getStringExtra("android.provider.extra.CHANNEL_ID"))
        Jobs.tap(act.findViewById(R.id.title_Sleep), 10000) { AppHost.top !is SleepSetAct }

        // Notifications off before channel "1" exists: the settings page is still told the app.
        nm.deleteNotificationChannel("1")
        shadowOf(nm).setNotificationsEnabled(false)
        // Cleared so single() sees only this prompt's intent.
        AppHost.outsideIntents.clear()
        act = Sleep.setup(home)
        Jobs.tap(AppHost.shownDialogs()[0].findViewById(R.id.dialog_btn2))
        assertEquals(act.packageName, AppHost.outsideIntents.single().getStringExtra("android.provider.extra.APP_PACKAGE"))
        Jobs.tap(act.findViewById(R.id.title_Sleep), 10000) { AppHost.top !is SleepSetAct }

        // A device with no notification settings page: this app's details page opens instead.
        val details = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        shadowOf(Sleep.app.packageManager).addActivityIfNotPresent(details)
        shadowOf(Sleep.app.packageManager).addIntentFilterForActivity(details,
            IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        // With checkActivities on, starting an intent nothing resolves throws. This makes the
        // notification settings page missing, and the app falls back to the details page
        // registered above.
        shadowOf(Sleep.app).checkActivities(true)
        AppHost.outsideIntents.clear()
        act = Sleep.setup(home)
        Jobs.tap(AppHost.shownDialogs()[0].findViewById(R.id.dialog_btn2))
        // The details page is addressed by a package: URI.
        assertEquals("package:${act.packageName}", AppHost.outsideIntents.single().dataString)
    }
}
