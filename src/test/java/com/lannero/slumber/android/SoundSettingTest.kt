package com.lannero.slumber.android

import android.media.audiofx.AudioEffect
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alex.voice.netWork.VoiceDownloadUtil
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.ui.login.LoginAct
import com.lannero.slumber.android.ui.mine.JoinMemberShipAct
import com.lannero.slumber.android.ui.soundset.SoundListFragment
import com.lannero.slumber.android.ui.soundset.SoundMixListData
import com.lannero.slumber.android.ui.soundset.SoundSettingAct
import com.lannero.slumber.android.util.PlayerUtil
import com.lannero.slumber.lib_base.BaseBean
import kotlinx.coroutines.runBlocking
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.time.Duration

// A phone-sized screen: the default 470dp leaves the sound grid no height under the mix and 3D rows.
@Config(qualifiers = "w393dp-h851dp", shadows = [SoundSettingTest.Effects::class])
class SoundSettingTest : AppTest() {
    /** Robolectric's AudioEffect, also keeping each effect the app makes (its own list misses SDK 35's setup). */
    @Implements(AudioEffect::class)
    class Effects : ShadowAudioEffect() {
        /**
         * RealObject is the AudioEffect being constructed.
         */
        @field:RealObject
        private lateinit var effect: AudioEffect

        /**
         * Replaces the native setup. Returning 0 (AudioEffect.SUCCESS) lets construction finish,
         * and every effect made is recorded.
         */
        @Implementation
        protected fun native_setup(ref: Any?, type: String?, uuid: String?, priority: Int, session: Int, deviceType: Int,
                                   address: String?, id: IntArray?, desc: Array<Any?>?, source: Parcel?, probe: Boolean): Int {
            made += effect
            return 0
        }

        companion object {
            /**
             * Shared by every test in this class and never cleared here.
             */
            val made = ArrayList<AudioEffect>()
        }
    }

    private val players get() = PlayerUtil.playerList

    /** Home, with the stand-in's sounds known to Robolectric's MediaPlayer at the paths they download to. */
    private fun home() = Jobs.home().also {
        // Sound ids 1..10 are made playable.
        for (id in 1..10) Jobs.playable(AppHost.server.url() + "/files/sound_$id.wav")
    }

    private fun open(): SoundSettingAct {
        Jobs.tap(AppHost.top!!.findViewById(R.id.iv_soundSet), 10000) {
            (AppHost.top as? SoundSettingAct)?.let { grid(it)?.childCount ?: 0 } ?: 0 > 0
        }
        return AppHost.top as SoundSettingAct
    }

    /** Logs in (as LoginAct does: user info stored, login success signalled), VIP for a day if [vip]. */
    private fun login(vip: Boolean) {
        val key = Jobs.login()
        if (vip) {
            // The expiry is in seconds, one day (86400 s) from now.
            AppHost.server.setVipExpiry(key, System.currentTimeMillis() / 1000 + 86400)
            // User info is fetched again so the stored copy carries the VIP expiry.
            AppConfig.putUserInfo(LoginResBean(runBlocking { HttpRequestRepository.myInfo(BaseBean()) }.data, key))
        }
        // Signals login success, as LoginAct does.
        isLoginSuccess.value = true
        AppHost.runUntil(200)
    }

    private fun grid(a: SoundSettingAct) = a.findViewById<XRecyclerView>(R.id.xRecyclerView)
    private fun cells(g: RecyclerView) = (0 until g.childCount).map { g.getChildAt(it) }
    private fun titles(g: RecyclerView) = cells(g).map { it.findViewById<TextView>(R.id.soundName).text.toString() }
    private fun titles(a: SoundSettingAct) = titles(grid(a))
    /** The grid's cell of a sound, once the category's page shows it. */
    private fun cell(a: SoundSettingAct, title: String): View {
        // Looked up again on each poll, since cells are recycled as pages change.
        val find = { grid(a)?.let { g -> cells(g).firstOrNull { it.findViewById<TextView>(R.id.soundName).text == title } } }
        assertTrue(AppHost.runUntil(10000) { find() != null })
        return find()!!
    }
    private fun tabs(a: SoundSettingAct) = a.findViewById<ViewGroup>(R.id.slidingTabLayout2).getChildAt(0) as ViewGroup
    private fun row(a: SoundSettingAct, i: Int) = a.findViewById<RecyclerView>(R.id.Rv_soundMix).getChildAt(i)
    private fun rowText(a: SoundSettingAct, i: Int) = row(a, i).findViewById<TextView>(R.id.tv_voiceTrack).text.toString()
    private fun mode(a: SoundSettingAct, i: Int) = a.findViewById<RecyclerView>(R.id.Rv_3DMode).getChildAt(i)
    private fun dialogTitle() = AppHost.shownDialogs().lastOrNull()?.findViewById<TextView>(R.id.title)?.text?.toString()
    private fun dismiss() = AppHost.shownDialogs().forEach { it.dismiss() }
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Left and right volumes of a player.
     */
    private fun pan(i: Int) = shadowOf(players[i]).let { listOf(it.leftVolume, it.rightVolume) }

    /** A finger drag along the bar to [fraction] of its width. */
    private fun drag(bar: SeekBar, fraction: Float) {
        val t = SystemClock.uptimeMillis()
        // All events share time t. The bar takes the final position from MOVE and UP.
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to fraction, MotionEvent.ACTION_UP to fraction)
            .forEach { (action, f) -> bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.width * f, 5f, 0)) }
    }

    @Test
    fun tappedSoundFillsTheSelectedSlotPlaysAndHomeFollows() {
        home()
        val act = open()
        assertEquals(listOf("自然", "城市", "冥想", "白噪音"), (0 until tabs(act).childCount).map { (tabs(act).getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf("雨声", "海浪", "森林鸟鸣", "雷雨"), titles(act))
        // Slot 0 holds the home page's sound; the tapped sound replaces it and plays on player 0.
        assertEquals("雨声", rowText(act, 0))
        // The path the sound_2 download is cached at.
        val file = VoiceDownloadUtil.instance().getCacheFile(AppHost.server.url() + "/files/sound_2.wav")
        assertTrue(Jobs.tap(cell(act, "海浪"), 10000) {
            // The data source must match, so player 0 plays the tapped file, not just any.
            players[0].isPlaying && shadowOf(players[0]).dataSource == DataSource.toDataSource(file.absolutePath)
        })
        assertEquals("海浪", rowText(act, 0))
        assertEquals("海浪", SoundMixListData.soundMixList[0].audio_title)
        // Each tab lists its own category.
        assertTrue(Jobs.tap(tabs(act).getChildAt(1), 10000) { titles(act) == listOf("咖啡馆", "夜行火车") })
        act.onBackPressed()
        assertTrue(AppHost.runUntil(10000) { AppHost.top !is SoundSettingAct })
        assertEquals("海浪", AppHost.top!!.findViewById<TextView>(R.id.tv_songName).text.toString())
        assertTrue(players[0].isPlaying)
    }

    @Test
    fun cachedTabsAndSoundsShowWhenTheServerIsDown() {
        home()
        open().onBackPressed()
        AppHost.runUntil(10000) { AppHost.top !is SoundSettingAct }
        AppHost.server.stop()
        val act = open()
        // The tabs and the first category come from the first visit's cache.
        assertEquals(4, tabs(act).childCount)
        assertEquals(listOf("雨声", "海浪", "森林鸟鸣", "雷雨"), titles(act))
        assertTrue(AppHost.runUntil(10000) { Jobs.toast() != null })
        assertEquals(act.getString(R.string.connect_error), Jobs.toast())
    }

    @Test
    fun aFullPageTurnsLoadMoreOnAndAShortPageOff() {
        home()
        val act = open()
        // The app asks for 200 sounds a page; the stand-in's categories hold 4 at most, so a page
        // of 1 stands in for a full page here ("城市" holds 2 sounds).
        val fragment = act.fragments[1] as SoundListFragment
        // Set before tab 1 loads its first page. With a page of 1, "城市" gives 1, then 1 (load-more
        // stays on), then 0 (off).
        SoundListFragment::class.java.getDeclaredField("pageLimt").apply { isAccessible = true }.setInt(fragment, 1)
        Jobs.tap(tabs(act).getChildAt(1), 10000) { fragment.view != null }
        val g = fragment.requireView().findViewById<XRecyclerView>(R.id.xRecyclerView)
        assertTrue(AppHost.runUntil(10000) { titles(g) == listOf("咖啡馆") && g.loadingMoreEnabled })
        val swipe = {
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 60f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)
                .forEach { (action, y) -> g.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0)) }
        }
        swipe()
        assertTrue(AppHost.runUntil(10000) { titles(g) == listOf("咖啡馆", "夜行火车") })
        assertTrue(g.loadingMoreEnabled)
        // Counted before the swipe, so the wait below sees the page-3 request.
        val asked = AppHost.server.requestCount("/api/v1/audio/list")
        swipe()
        // Page 3 is empty: the list stays, load-more is off.
        assertTrue(AppHost.runUntil(10000) { AppHost.server.requestCount("/api/v1/audio/list") > asked && !g.loadingMoreEnabled })
        assertEquals(listOf("咖啡馆", "夜行火车"), titles(g))
    }

    @Test
    fun vipSoundsLockedSlotsAndModesAskForLoginThenMembership() {
        home()
        val act = open()
        val before = SoundMixListData.soundMixList[0].audio_title
        Jobs.tap(cell(act, "森林鸟鸣"))
        assertEquals(act.getString(R.string.goLoginTitle), dialogTitle())
        assertEquals(before, SoundMixListData.soundMixList[0].audio_title)
        // "log in": the one-click login stand-in answers "not available", so LoginAct opens.
        assertTrue(Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn2), 10000) { AppHost.top is LoginAct })
        AppHost.top!!.finish()
        // Finishing LoginAct returns to the sound settings screen.
        AppHost.runUntil(10000) { AppHost.top === act }
        for (view in listOf(row(act, 1), mode(act, 1))) {
            // Dismissed first, so dialogTitle reads this tap's dialog.
            dismiss()
            Jobs.tap(view)
            assertEquals(act.getString(R.string.goLoginTitle), dialogTitle())
        }
        dismiss()
        assertEquals(act.getString(R.string.soundMixLocked), rowText(act, 1))

        login(vip = false)
        Jobs.tap(cell(act, "森林鸟鸣"))
        assertEquals(act.getString(R.string.JoinMemberHint), dialogTitle())
        assertTrue(Jobs.tap(AppHost.shownDialogs().last().findViewById(R.id.dialog_btn2), 10000) { AppHost.top is JoinMemberShipAct })
        for (view in listOf(row(act, 1), mode(act, 2))) {
            AppHost.top!!.finish()
            AppHost.runUntil(10000) { AppHost.top === act }
            assertTrue(Jobs.tap(view, 10000) { AppHost.top is JoinMemberShipAct })
        }
        assertEquals(before, SoundMixListData.soundMixList[0].audio_title)
        assertFalse(players[1].isPlaying)
    }

    @Test
    fun vipFillsAnUnlockedSlotSetsItsVolumeAndClearsIt() {
        home()
        login(vip = true)
        val act = open()
        assertEquals(act.getString(R.string.soundMixEmpty), rowText(act, 1))
        Jobs.tap(row(act, 1))
        assertTrue(Jobs.tap(cell(act, "森林鸟鸣"), 10000) { players[1].isPlaying })
        assertEquals("森林鸟鸣", rowText(act, 1))
        assertEquals("雨声", SoundMixListData.soundMixList[0].audio_title)
        val bar = row(act, 1).findViewById<SeekBar>(R.id.seekBar)
        drag(bar, 0.3f)
        // 0.3 of the width is about 30 of 100. The range allows for the bar's padding.
        assertTrue(bar.progress in 20..40)
        // A slot's volume is progress / 100 on both sides.
        assertEquals(listOf(bar.progress / 100f, bar.progress / 100f), pan(1))
        Jobs.tap(row(act, 1).findViewById(R.id.tv_clear))
        assertFalse(players[1].isPlaying)
        // Clearing pauses the player rather than stopping or releasing it.
        assertEquals(State.PAUSED, shadowOf(players[1]).state)
        assertEquals(act.getString(R.string.soundMixEmpty), rowText(act, 1))
        // -1 marks the slot as empty.
        assertEquals(-1, SoundMixListData.soundMixList[1].soundMixItem)
    }

    // Surround acts through Virtualizer effects, which Robolectric's SDK 35 AudioEffect shadow does
    // not tie to a session; line and moving pan the players, which their volumes show.
    @Test
    fun threeDModesPanThePlayersAndUndoEachOther() {
        home()
        login(vip = true)
        val act = open()
        // With no 3D mode, each player plays both sides at its slot's volume.
        val slot = PlayerUtil.volumeList.map { listOf(it, it) }
        val pans = { (0..2).map { pan(it) } }
        Jobs.tap(mode(act, 1))
        // Line mode starts at 0.9 / 0.1; 400 ms later it is at 0.8 / 0.2.
        assertEquals(List(3) { listOf(0.9f, 0.1f) }, pans())
        idle(400)
        assertEquals(List(3) { listOf(0.8f, 0.2f) }, pans())
        Jobs.tap(mode(act, 2))
        assertEquals(List(3) { listOf(0.9f, 0.1f) }, pans())
        idle(2000)
        // Moving mode swings from left (0.9 / 0.1) to right (0.1 / 0.9) within 2 s.
        assertEquals(List(3) { listOf(0.1f, 0.9f) }, pans())
        // Moving tapped again is off: each player is back at its slot's volume, and stays there.
        Jobs.tap(mode(act, 2))
        // 2400 ms is longer than the 2 s swing, so a swing still running would show here.
        idle(2400)
        assertEquals(slot, pans())
        // A mode left on is undone when the next visit opens with surround.
        Jobs.tap(mode(act, 1))
        act.onBackPressed()
        AppHost.runUntil(10000) { AppHost.top !is SoundSettingAct }
        val again = open()
        idle(2000)
        // Line, left on before leaving, is undone.
        assertEquals(slot, pans())
        // Surround on, then line: surround is turned off on the effects it turned on, and no
        // more than the players' three are ever made.
        Jobs.tap(mode(again, 0))
        Jobs.tap(mode(again, 1))
        // Counts every effect recorded so far: at most one Virtualizer per player, all disabled
        // again.
        assertTrue(Effects.made.size <= 3 && Effects.made.none { it.enabled })
    }
}
