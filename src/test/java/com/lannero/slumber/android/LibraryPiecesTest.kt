/*
 * Exercises library classes on their own, outside any app screen: LifecycleHandler, BackgroundTask
 * and the two dialog builders DialogUtil and ScrollDialogUtil. Each test builds what it needs,
 * usually a bare AppCompatActivity through Robolectric. It then acts on the piece, runs the main
 * looper, and asserts on a counter, a recorded list or a callback value. Only the BackgroundTask
 * test needs AppHost, to wait while work runs on another thread.
 */
package com.lannero.slumber.android

import android.os.Looper
import android.text.SpannedString
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralaro.base.handler.LifecycleHandler
import com.common.widgets.dialog.DialogUtil
import com.common.widgets.dialog.OnDialogClickListener
import com.common.widgets.dialog.ScrollDialogUtil
import com.sdk.base.framework.task.BackgroundTask
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Library pieces that no screen uses yet: each still does what its code says. */
@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    @Test
    fun lifecycleHandlerDropsItsMessagesWhenTheOwnerIsDestroyed() {
        // setup() drives the activity to the resumed state, so the handler has a live owner when
        // it posts.
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var ran = 0
        val handler = LifecycleHandler(owner.get())
        // The 1000 ms delay outlasts the destroy below, so the 2 s idle would run the task unless
        // the handler dropped it on destroy.
        handler.postDelayed({ ran++ }, 1000)
        owner.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(0, ran)
    }

    @Test
    fun backgroundTaskWorksOffTheMainThreadAndReportsProgressOnIt() {
        val seen = ArrayList<String>()
        val task = object : BackgroundTask<Int, Int, Int>() {
            override fun doInBackground(vararg params: Int?): Int {
                // Records whether the work ran on the main looper, which it must not.
                seen.add("work on main: ${Looper.myLooper() == Looper.getMainLooper()}")
                // The input 21 doubled gives 42, the value expected in the progress line.
                publishProgress(params[0]!! * 2)
                return params[0]!!
            }

            override fun onProgressUpdate(vararg values: Int?) {
                seen.add("progress ${values[0]} on main: ${Looper.myLooper() == Looper.getMainLooper()}")
            }
        }
        task.execute(21)
        // Waits for both records, since the progress line arrives only after it is posted back
        // from the worker thread.
        AppHost.runUntil(10000) { seen.size == 2 }
        assertEquals(listOf("work on main: false", "progress 42 on main: true"), seen)
    }

    /** A dialog shown from another's button: each dialog's dismissal reaches its own listener. */
    @Test
    fun dismissListenersStayWithTheirDialogs() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val heard = ArrayList<String>()
        // The first dialog's right button opens a second dialog from inside its own click handler,
        // through the same getInstance().
        DialogUtil.getInstance().builder(activity).setBtnText("否", "是").setOnDismissListener { heard += "first" }
            .setOnDialogClickListener(object : OnDialogClickListener {
                override fun leftButtonClick(flag: String?) {}
                override fun rightButtonClick(flag: String?, message: String?) {
                    // Setting a listener on this second build must not replace the first dialog's
                    // listener.
                    DialogUtil.getInstance().builder(activity).setMessage("2").setOnDismissListener { heard += "second" }.show()
                }
            }).show()
        // Clicking dialog_btn2 dismisses the first dialog, so "first" is recorded; the second
        // dialog stays open and its listener stays silent.
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.common.R.id.dialog_btn2).performClick()
        ScrollDialogUtil.getInstance().builder(activity).setUpdateText("更新").setOnDismissListener { heard += "third" }
            .setOnDialogClickListener(object : OnDialogClickListener {
                override fun leftButtonClick(flag: String?) {}
                override fun rightButtonClick(flag: String?, message: String?) {
                    ScrollDialogUtil.getInstance().builder(activity).setOnDismissListener { heard += "fourth" }.show()
                }
            }).show()
        // The same check for ScrollDialogUtil: "third" is recorded, and the dialog built inside
        // the click stays open.
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.common.R.id.btn_updateImmediately).performClick()
        // Runs any posted dismiss callbacks before the list is checked, so exactly first and third
        // must be present, in that order.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first", "third"), heard)
    }

    @Test
    fun scrollDialogShowsItsMessageAndReportsTheUpdateButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var clicked: String? = null
        ScrollDialogUtil.getInstance().builder(activity).setTitle("新版本").setMessage(SpannedString("说明"))
            .setUpdateText("更新").setFlag("4").setOnDialogClickListener(object : OnDialogClickListener {
                override fun leftButtonClick(flag: String?) {}
                override fun rightButtonClick(flag: String?, message: String?) { clicked = flag }
            }).show()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("说明", dialog.findViewById<TextView>(com.common.R.id.message).text.toString())
        dialog.findViewById<TextView>(com.common.R.id.btn_updateImmediately).performClick()
        assertEquals("4", clicked)
        // The update button also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
