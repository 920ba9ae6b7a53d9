package com.lannero.slumber.android

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.media.SoundPool
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lannero.slumber.android.alarm.AlarmService
import com.lannero.slumber.android.ui.sleep.SleepingAct
import com.lannero.slumber.android.ui.soundset.SoundMixListData
import com.lannero.slumber.android.ui.soundset.SoundSettingAct
import com.lannero.slumber.android.util.PlayerUtil
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSoundPool
import java.time.Duration
import java.util.Calendar

/**
 * The shadow applies to every test in this class.
 */
@Config(shadows = [SleepingTest.Pool::class])
class SleepingTest : AppTest() {
    /** Robolectric's SoundPool, which also records stop() and gives play() its own stream id. */
    @Implements(SoundPool::class)
    class Pool : ShadowSoundPool() {
        @Implementation
        override fun load(context: Context, resId: Int, priority: Int): Int = super.load(context, resId, priority).also { last = this }

        /**
         * Super still records the playback, but every play returns 42, so stop() can be matched
         * against it.
         */
        override fun _play(id: Int, l: Float, r: Float, p: Int, loop: Int, rate: Float): Int = super._play(id, l, r, p, loop, rate).let { 42 }

        @Implementation
        protected fun stop(streamID: Int) {
            stopped += streamID
        }

        @Implementation
        protected fun native_release() {
            released = true
        }

        val stopped = ArrayList<Int>()
        var released = false

        companion object {
            /**
             * Shared by all pools. It keeps pointing at an older pool until the next load()
             * replaces it.
             */
            var last: Pool? = null
        }
    }

    private val alarms get() = shadowOf(Sleep.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notes get() = shadowOf(Sleep.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Only player 0, the home sound's slot, is checked.
     */
    private val playing get() = PlayerUtil.isPlaying(0)

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        AppHost.runUntil(0)
    }

    /** Home, then sleep setup (the stop timer row [timerRow], alarm [alarmOn]), then "start sleep". */
    private fun sleeping(timerRow: Int = 0, alarmOn: Boolean = true): SleepingAct {
        (0..2).forEach(PlayerUtil::stopPLayer) // players are shared across tests
        val home = Jobs.home()
        // Without known data for the home sound, Robolectric's MediaPlayer cannot start it and
        // `playing` below never holds.
        Jobs.playable(SoundMixListData.soundMixList[0].source_info!!.src) // the home sound in mix slot 0
        val set = Sleep.setup(home.findViewById(R.id.btn_startSleep))
        if (timerRow > 0) Sleep.pickTimer(set.findViewById(R.id.tv_alarmStop), timerRow)
        if (!alarmOn) Jobs.tap(set.findViewById(R.id.tv_alarm))
        // Waits for both the screen and playback.
        Jobs.tap(set.findViewById(R.id.btn_startSleep), 10000) { AppHost.top is SleepingAct && playing }
        return AppHost.top as SleepingAct
    }

    /** A finger on [v]. Robolectric runs a started animation (the 3 s ring) to its end at once, moving the
     *  clock with it: with its frames paused, time moves only as the test idles. */
    private fun press(v: View, action: Int) = ShadowChoreographer.setPaused(true).let { _ ->
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, 5f, 0))
    }


    @Test
    fun alarmRingsAtThePickedTimeAndALongPressEndsSleep() {
        val act = sleeping()
        val picked = act.intent.getSerializableExtra("calendar") as Calendar
        assertEquals("闹钟 %tR".format(picked), act.findViewById<TextView>(R.id.tv_alarmTime).text)
        assertTrue(playing)
        val service = AppHost.runningServices.single { it is AlarmService }
        // The running service is in the foreground under notification id 1.
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)

        // The wheel was left at the current minute, so the alarm is that minute tomorrow.
        val alarm = alarms.scheduledAlarms.single()
        // The current minute has already passed today, so the alarm falls on the same minute
        // tomorrow at second 0.
        picked.apply { set(Calendar.SECOND, 0); add(Calendar.DAY_OF_MONTH, 1) }
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(picked.timeInMillis, alarm.triggerAtTime)
        // AlarmManager fires it: the system resolves its intent to AlarmService (still running).
        val ring = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmService::class.java.name, Sleep.app.packageManager.resolveService(ring, 0).serviceInfo.name)
        // Called directly, as the system would, with start id 2.
        service.onStartCommand(ring, 0, 2)
        assertTrue(AppHost.runUntil(10000) { notes.getNotification(2) != null && act.findViewById<View>(R.id.tv_getUp).isShown })
        // Completing the load makes the alarm sound play. Loop -1 is SoundPool's loop forever.
        Pool.last!!.notifyResourceLoaded(R.raw.light, true)
        assertEquals(-1, Pool.last!!.getResourcePlaybacks(R.raw.light).single().loop)
        // Rung again, the alarm plays from a new pool and releases the first one.
        val first = Pool.last!!
        // A second ring (start id 3) must not leave the first pool loaded.
        service.onStartCommand(ring, 0, 3)
        assertTrue(AppHost.runUntil(10000) { Pool.last !== first })
        assertTrue(first.released)
        Pool.last!!.notifyResourceLoaded(R.raw.light, true)
        val wake = notes.getNotification(2)
        assertEquals("该起床了", wake.extras.getString("android.title"))
        assertEquals(SleepingAct::class.java.name, shadowOf(wake.contentIntent).savedIntent.component!!.className)
        assertTrue("起床啦，新的一天开始了" in AppHost.screenText())
        // While ringing, the player and menu buttons are hidden.
        assertFalse(act.findViewById<View>(R.id.iv_Player).isShown || act.findViewById<View>(R.id.iv_right).isShown)
        assertFalse(playing)

        // Back does nothing; held 3 s, the stop button ends sleeping: service, alarm sound, playback.
        act.onBackPressed()
        val stop = act.findViewById<View>(R.id.btn_stopSleep)
        press(stop, MotionEvent.ACTION_DOWN)
        // After 1 s the hold has not reached 3 s, so the screen stays.
        idle(1)
        assertFalse(act.isFinishing)
        // 4 s in total passes the 3 s hold.
        idle(3)
        assertTrue(act.isFinishing)
        assertTrue(AppHost.runningServices.none { it is AlarmService })
        // 42 is the stream id the shadow's play returned.
        assertEquals(listOf(42), Pool.last!!.stopped)
        assertFalse(playing)

        // Restarted by the system after its process was killed, the service gets no intent: it
        // runs on and schedules nothing.
        val scheduled = alarms.scheduledAlarms.size
        val restarted = Robolectric.buildService(AlarmService::class.java).create().get()
        // A null intent with START_FLAG_RETRY is how the system restarts a killed sticky service.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1)
        assertEquals(scheduled, alarms.scheduledAlarms.size)
    }

    @Test
    fun aStopTimerEndsWithItsScreen() {
        sleeping(timerRow = 1)
        closeApp() // the 5 min stop timer is still running when the screen goes
        (0..2).forEach(PlayerUtil::stopPLayer)
        val home = Jobs.home()
        Jobs.playable(SoundMixListData.soundMixList[0].source_info!!.src)
        assertTrue(Jobs.tap(home.findViewById(R.id.iv_play), 10000) { playing })
        // 305 s passes the 5 min (300 s) timer. The closed screen's timer must not stop the new
        // playback.
        idle(305)
        assertTrue(playing)
    }

    @Test
    fun stopTimerEndsPlaybackAndTheMenuChangesTimerAndAlarm() {
        val act = sleeping()
        Jobs.tap(act.findViewById(R.id.iv_right))
        val menu = Sleep.rows()
        fun row(i: Int) = menu.getChildAt(i).findViewById<TextView>(R.id.tv_content).text.toString()
        val alarmText = act.findViewById<TextView>(R.id.tv_alarmTime)
        // substring(3) drops the "闹钟 " prefix and leaves HH:mm.
        assertEquals(listOf("无", alarmText.text.substring(3)), listOf(row(0), row(1)))
        // Stop timer -> 5 min: playback stops when it ends.
        Sleep.pickTimer(menu.getChildAt(0), 1)
        assertEquals("5分钟", row(0))
        // 295 s is just before the 300 s timer ends; another 10 s passes it.
        idle(295)
        assertTrue(playing)
        idle(10)
        assertFalse(playing)
        assertEquals(R.drawable.index_icon_play, shadowOf(act.findViewById<ImageView>(R.id.iv_Player).drawable).createdFromResId)

        // Alarm time -> 1 h later than set: the text, the menu and the alarm follow.
        Jobs.tap(menu.getChildAt(1))
        val (h, _) = Sleep.wheels(Sleep.popup().contentView.findViewById(R.id.fl_container))
        // Wraps 23 to 0.
        val hour = (h.value + 1) % 24
        Sleep.turn(h, hour)
        Jobs.tap(Sleep.popup().contentView.findViewById(R.id.btn_save))
        val time = alarmText.text.substring(3)
        assertEquals("%02d".format(hour), time.substring(0, 2))
        assertEquals(time, row(1))
        // %tR formats the trigger millis as HH:mm in the default time zone.
        assertEquals(time, "%tR".format(alarms.scheduledAlarms.single().triggerAtTime))

        // Background sound opens the sound settings.
        Jobs.tap(menu.getChildAt(2), 10000) { AppHost.top is SoundSettingAct }
        assertEquals(1, AppHost.top!!.intent.getIntExtra("bundle_integer", 0))
    }

    @Test
    fun alarmOffStartsNoServiceTimerNoneKeepsPlayingAndAShortHoldKeepsSleeping() {
        val act = sleeping(timerRow = 1, alarmOn = false)
        assertEquals("闹钟已关闭", act.findViewById<TextView>(R.id.tv_alarmTime).text)
        // With the alarm off, no service starts and nothing is scheduled.
        assertTrue(AppHost.runningServices.isEmpty() && alarms.scheduledAlarms.isEmpty())
        Jobs.tap(act.findViewById(R.id.iv_right))
        val menu = Sleep.rows()
        val timer = menu.getChildAt(0).findViewById<TextView>(R.id.tv_content)
        assertEquals("5分钟", timer.text)
        Jobs.tap(menu.getChildAt(1))
        // With the alarm off, the alarm row only shows this toast.
        assertEquals(Sleep.app.getString(R.string.noModifiedAlarm),
            Jobs.toast())
        // The 5 min stop timer set up -> none: playback goes on.
        Sleep.pickTimer(menu.getChildAt(0), 0)
        assertEquals("无", timer.text)
        idle(305)
        assertTrue(playing)

        // Released after 2 s: the countdown stops and the player is back.
        val stop = act.findViewById<View>(R.id.btn_stopSleep)
        press(stop, MotionEvent.ACTION_DOWN)
        // 2 s is short of the 3 s hold; the countdown is showing.
        idle(2)
        assertTrue(act.findViewById<View>(R.id.tv_count).isShown)
        press(stop, MotionEvent.ACTION_UP)
        // 5 s more passes where a 3 s hold would have ended, so release must have cancelled it.
        idle(5)
        assertFalse(act.isFinishing)
        assertTrue(act.findViewById<ImageView>(R.id.iv_Player).isShown)
    }
}
