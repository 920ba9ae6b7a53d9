/*
 * Drives the home screen from the first-run agreement dialog through the banner, the play button
 * and the one-minute trial of a VIP sound. Every test starts the app with Jobs.home and acts with
 * taps. It moves time forward on the main looper's virtual clock and then reads the results from
 * views, the shared PlayerUtil players, stored parameters and the server's request counts.
 * AppTest's closeApp ends each test, and two tests call it partway through to check what a fresh
 * launch shows.
 */
package com.lannero.slumber.android

import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lannero.slumber.android.ktx.mobileParameters
import com.lannero.slumber.android.ui.WebViewAct
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.ui.soundset.SoundMixAdapter
import com.lannero.slumber.android.util.PlayerUtil
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.time.Duration
import java.util.Calendar

/** The first-run agreement, the home page, playing the mix and the VIP trial. */
class HomeTest : AppTest() {
    /**
     * Reads a text view by id as a plain string, so assertions can compare it with literals and
     * string resources.
     */
    private fun text(home: HomeAct, id: Int) = home.findViewById<TextView>(id).text.toString()
    private fun shown(home: HomeAct, id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Advances the main looper's virtual clock by s seconds and runs every task due in that span;
     * the swipe settle and the trial timing depend on it.
     */
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * Slot 0 follows the banner page, so its audio_id tells which sound the page has selected.
     */
    private fun slot0(home: HomeAct) = (home.findViewById<RecyclerView>(R.id.rv_soundMix).adapter as SoundMixAdapter).data[0]
    /**
     * Gives the resource id the play icon was created from, which tells the play icon from the
     * stop icon without comparing bitmaps.
     */
    private fun playIcon(home: HomeAct) = shadowOf(home.findViewById<ImageView>(R.id.iv_play).drawable).createdFromResId

    /** A finger swipe to the next banner page. */
    private fun swipe(home: HomeAct) {
        // The banner widget holds its ViewPager2 as first child, and this cast fails if that
        // layout changes.
        val pager = home.findViewById<ViewGroup>(R.id.bannerViewPager).getChildAt(0) as ViewPager2
        pager.beginFakeDrag()
        // A leftward drag of 60% of the width passes the halfway point, so the pager settles on
        // the next page instead of springing back; idle(2) then lets the settle finish.
        pager.fakeDragBy(-pager.width * 0.6f)
        pager.endFakeDrag()
        idle(2)
    }

    private fun playable(home: HomeAct) {
        (0..2).forEach { PlayerUtil.stopPLayer(it) } // silent, as in a new process (the players outlive a test)
        // Call this after any swipe, because it registers the file of the sound in slot 0 at call
        // time; source_info must be non-null, or the !! throws.
        Jobs.playable(slot0(home).source_info!!.src)
    }

    @Test
    fun agreementLinksOpenTheTermsAndAgreeingIsRemembered() {
        val home = Jobs.home(agree = false)
        val dialog = AppHost.shownDialogs().single()
        val msg = dialog.findViewById<TextView>(R.id.dialog_msg_txt)
        // Collects every ClickableSpan in the dialog message. Exactly two are expected, and the
        // first must open the page whose URL ends in agreement.
        val links = (msg.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        links[0].onClick(msg)
        assertTrue(AppHost.runUntil(10000) { AppHost.top is WebViewAct })
        assertTrue(AppHost.top!!.intent.getStringExtra("URL")!!.endsWith("agreement"))
        AppHost.top!!.finish()
        // The identity check (===) requires the same home instance to be back on top, not a new
        // one.
        assertTrue(AppHost.runUntil(10000) { AppHost.top === home })

        Jobs.tap(dialog.findViewById(R.id.dialog_btn2))
        assertFalse(dialog.isShowing)
        // Agreeing stores the marker "100", and because of it the relaunch below shows no dialog.
        assertEquals("100", mobileParameters.getString("is_show_user_agreement_dialog", ""))
        // Calls the same @After hook early, to end this run before launching again.
        closeApp()
        AppHost.launch()
        assertTrue(AppHost.runUntil(20000) { AppHost.top is HomeAct })
        assertTrue(AppHost.shownDialogs().isEmpty())
    }

    @Test
    fun decliningTheAgreementExits() {
        val home = Jobs.home(agree = false)
        // dialog_btn1 declines. The activity must finish and ShadowProcess must record that the
        // process was killed.
        Jobs.tap(AppHost.shownDialogs().single().findViewById(R.id.dialog_btn1))
        assertTrue(home.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun homeShowsGreetingBannerSongAndSlot0ThenTheCacheAndAFreshReplyOnTheNextStart() {
        val home = Jobs.home()
        // The greeting bands are hours before 8, before 12, before 14, before 18, then the rest;
        // at hour 13 the third band applies.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val greeting = when { hour < 8 -> "早上好"; hour < 12 -> "上午好"; hour < 14 -> "中午好"; hour < 18 -> "下午好"; else -> "晚上好" }
        assertEquals(greeting, text(home, R.id.tv_goodNight))
        assertEquals(home.getString(R.string.welcome_slumber), text(home, R.id.tv_name))
        // seed home list: sounds 1 (free), 3 (VIP), 7, 2, 9
        assertEquals("雨声", text(home, R.id.tv_songName))
        assertFalse(shown(home, R.id.iv_vipLogo))
        assertTrue(shown(home, R.id.iv_play))
        assertEquals(1, slot0(home).audio_id)

        // One swipe moves the banner from sound 1 to sound 3, and slot 0 changes with it.
        swipe(home)
        assertEquals("森林鸟鸣", text(home, R.id.tv_songName))
        assertTrue(shown(home, R.id.iv_vipLogo) && shown(home, R.id.tv_premiumTxt))
        assertEquals(3, slot0(home).audio_id)
        // a VIP sound offers the trial instead of play to a non-VIP user
        assertTrue(shown(home, R.id.ll_listener))
        assertFalse(shown(home, R.id.iv_play))

        // Once home is gone, no banner page listens to the corner radius any more.
        closeApp()
        assertFalse(radius.hasObservers())
        AppHost.launch()
        // The !== check skips the old home, so the wait ends only on the new instance.
        assertTrue(AppHost.runUntil(20000) { AppHost.top is HomeAct && AppHost.top !== home })
        val next = AppHost.top as HomeAct
        assertEquals("雨声", text(next, R.id.tv_songName)) // the cached list shows at once
        assertEquals(1, slot0(next).audio_id)
        // this start asks the server again, and its reply sets the name line
        assertTrue(AppHost.runUntil(10000) { AppHost.server.requestCount("/api/v1/index") == 1 })
        assertEquals(home.getString(R.string.welcome_slumber), text(next, R.id.tv_name))
    }

    @Test
    fun playTogglesTheMix() {
        val home = Jobs.home()
        playable(home)
        // tap returns whether slot 0 started playing within 10 s, so the assert fails if playback
        // never begins.
        assertTrue(Jobs.tap(home.findViewById(R.id.iv_play), 10000) { PlayerUtil.isPlaying(0) })
        assertEquals(R.drawable.index_icon_stop, playIcon(home))
        val player = shadowOf(PlayerUtil.playerList[0])
        assertTrue(PlayerUtil.playerList[0].isLooping)
        // With a delta of 0f, the player's left volume must equal the stored slot volume exactly.
        assertEquals(PlayerUtil.volumeList[0], player.leftVolume, 0f)

        Jobs.tap(home.findViewById(R.id.iv_play))
        assertFalse(PlayerUtil.isPlaying(0))
        assertEquals(R.drawable.index_icon_play, playIcon(home))
    }

    @Test
    fun aVipSoundPlaysOneMinuteTrialThenAsksToLogInOrJoin() {
        val home = Jobs.home()
        swipe(home)
        playable(home)
        assertEquals(home.getString(R.string.listen), text(home, R.id.tv_listener))
        // A non-VIP user on a VIP sound taps the trial row, and its label switches from listen to
        // listened.
        assertTrue(Jobs.tap(home.findViewById(R.id.ll_listener), 10000) { PlayerUtil.isPlaying(0) })
        assertEquals(home.getString(R.string.listened), text(home, R.id.tv_listener))
        // At 58 s the trial is still playing. Three more seconds make 61 s, past the one-minute
        // limit, so playback stops and the hint toast appears.
        idle(58)
        assertTrue(PlayerUtil.isPlaying(0))
        idle(3)
        assertFalse(PlayerUtil.isPlaying(0))
        assertEquals(home.getString(R.string.listenedHint), Jobs.toast())

        // trial used: logged out it asks to log in, logged in (not VIP) to join
        Jobs.tap(home.findViewById(R.id.ll_listener))
        assertTrue(home.getString(R.string.goLoginTitle) in AppHost.screenText())
        assertFalse(PlayerUtil.isPlaying(0))
        // Jobs.login works through requests alone, so the same home page receives the second tap.
        Jobs.login()
        Jobs.tap(home.findViewById(R.id.ll_listener))
        assertTrue(home.getString(R.string.JoinMemberHint) in AppHost.screenText())
    }
}
