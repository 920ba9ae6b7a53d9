/*
 * Robolectric tests of the feedback screen, driven through the running app with Jobs and AppHost.
 * Each test logs in and goes from home through the mine screen to the feedback screen. It then
 * checks the picture grid, the validation toasts and what the test server stored. open() can run a
 * hook on the mine screen first, which is where a test changes the server's answers. pick()
 * replaces the gallery by catching the picker's intent and returning a result.
 */
package com.lannero.slumber.android

import android.app.Activity
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannero.slumber.android.ui.mine.FeedBackAct
import com.lannero.slumber.android.ui.mine.MineAct
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class FeedBackTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These fixed bytes plus each file's name give every picked file different contents.
     */
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT)

    private fun open(before: () -> Unit = {}): FeedBackAct {
        Jobs.home()
        Jobs.login()
        Jobs.tap(AppHost.top!!.findViewById(R.id.iv_mine)) { AppHost.top is MineAct }
        // before() runs while the mine screen is on top, so any server answer it sets is already
        // in place for the requests the feedback screen makes when it opens.
        before()
        Jobs.tap(AppHost.top!!.findViewById(R.id.cl_feedBack)) { AppHost.top is FeedBackAct }
        return AppHost.top as FeedBackAct
    }

    private fun cells(act: FeedBackAct) = act.findViewById<RecyclerView>(R.id.rv_Image).let { rv ->
        AppHost.runUntil(100)
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The gallery can't run here: the test takes the picker's intent and hands back what
     *  PictureSelector returns on Android Q+ (compressed copies, androidQToPath = compressPath). */
    private fun pick(act: FeedBackAct, cell: View, vararg names: String) {
        Thread.sleep(900) // PictureSelector ignores a second open within 800 ms
        assertTrue(cell.performClick())
        // Robolectric doesn't launch the picker; its intent is taken from the app's
        // started-activity queue and must name PictureSelectorActivity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PictureSelectorActivity::class.java.name, started.component!!.className)
        val media = names.map { name ->
            val file = File(app.cacheDir, name).apply { writeBytes(png + name.toByteArray()) }
            LocalMedia().apply {
                path = "content://media/external/images/media/${name.length}"
                mimeType = "image/jpeg"
                isCompressed = true
                compressPath = file.path
                androidQToPath = file.path
            }
        }
        // putIntentResult packs the list as PictureSelector's own result does, and receiveResult
        // delivers it to the activity as an OK result.
        shadowOf(act).receiveResult(started, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
    }

    @Test
    fun feedbackWithPicturesIsUploadedAndStored() {
        val act = open()
        assertEquals(1, cells(act).size) // the add cell alone
        assertEquals(View.GONE, cells(act)[0].findViewById<View>(R.id.delete_img).visibility)
        pick(act, cells(act)[0], "a.png", "b.png")
        // Two pictures plus the add cell; a picture cell shows its delete button and the add cell
        // hides it.
        assertEquals(3, cells(act).size)
        assertEquals(View.VISIBLE, cells(act)[1].findViewById<View>(R.id.delete_img).visibility)
        pick(act, cells(act)[2], "c.png", "d.png")
        assertEquals(2, PictureSelectionConfig.getInstance().maxSelectNum) // 4 minus the 2 held
        assertEquals(4, cells(act).size) // four pictures, no add cell
        assertTrue(cells(act).all { it.findViewById<View>(R.id.delete_img).visibility == View.VISIBLE })
        cells(act)[0].findViewById<View>(R.id.delete_img).performClick()
        assertEquals(4, cells(act).size) // three pictures and the add cell again
        // The add cell comes back last, at index 3 after three pictures, with its delete button
        // hidden.
        assertEquals(View.GONE, cells(act)[3].findViewById<View>(R.id.delete_img).visibility)

        act.findViewById<TextView>(R.id.edt_feedBack).text = "声音很好听"
        act.findViewById<TextView>(R.id.edt_contactInformation).text = "13900139000"
        // The tap waits, with a longer limit, until the feedback screen is no longer on top.
        Jobs.tap(act.findViewById(R.id.btn_feedBack), 10000) { AppHost.top !is FeedBackAct }
        assertEquals("反馈成功", Jobs.toast())
        val stored = AppHost.server.feedback().single()
        assertEquals("声音很好听", stored.cont)
        assertEquals("13900139000", stored.phone)
        assertEquals(3, stored.images.size)
        // The stored keys equal, in order, every key the server recorded as uploaded, so each of
        // the three remaining pictures was uploaded exactly once.
        assertEquals(AppHost.server.uploadedKeys().toList(), stored.images)
        assertTrue(AppHost.top is MineAct)
    }

    @Test
    fun textAndContactAreCheckedAndTextOnlyFeedbackIsStored() {
        val token = "/api/v1/qn/token"
        // The token request made when the screen opens gets an error envelope, and its msg becomes
        // the toast checked next.
        val act = open { AppHost.server.answer(token, 200, """{"code":"500","msg":"服务繁忙","data":null}""") }
        assertTrue(AppHost.runUntil(10000) { Jobs.toast() == "服务繁忙" }) // the screen's own token request failed
        AppHost.server.answer(token, 200, null)
        val send = act.findViewById<View>(R.id.btn_feedBack)
        Jobs.tap(send)
        assertEquals("请输入反馈内容", Jobs.toast())
        act.findViewById<TextView>(R.id.edt_feedBack).text = "睡得很好"
        act.findViewById<TextView>(R.id.edt_contactInformation).text = "12345"
        Jobs.tap(send)
        assertEquals("请输入正确的手机号", Jobs.toast())
        // The count is still 1, so neither rejected submit fetched a token: validation runs before
        // any request.
        assertEquals(1, AppHost.server.requestCount(token))
        // No contact, no pictures: the submit fetches a token, then stores the text alone.
        act.findViewById<TextView>(R.id.edt_contactInformation).text = ""
        Jobs.tap(send, 10000) { AppHost.top !is FeedBackAct }
        assertEquals("反馈成功", Jobs.toast())
        // single(): exactly one feedback entry is stored, despite the two rejected taps.
        val stored = AppHost.server.feedback().single()
        assertEquals("睡得很好", stored.cont)
        assertEquals(listOf<String>(), stored.images)
    }
}
