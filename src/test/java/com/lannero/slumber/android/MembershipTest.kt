package com.lannero.slumber.android

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.ui.mine.JoinMemberShipAct
import com.lannero.slumber.android.ui.mine.MineAct
import com.lannero.slumber.android.ui.soundset.SoundSettingAct
import com.lannero.slumber.android.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MembershipTest : AppTest() {
    private val server get() = AppHost.server
    private fun text(id: Int) = AppHost.top!!.findViewById<TextView>(id).text.toString()

    /** Home, a logged-in user, Mine -> "open now" -> the membership page with its products. */
    private fun openMembership(): RecyclerView {
        Jobs.home()
        Jobs.login()
        Jobs.tap(AppHost.top!!.findViewById(R.id.iv_mine)) { AppHost.top is MineAct }
        Jobs.tap(AppHost.top!!.findViewById(R.id.btn_openNow)) { AppHost.top is JoinMemberShipAct }
        val list = AppHost.top!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Three products are expected. The test waits until the list has laid out all three.
        assertTrue(AppHost.runUntil(10000) { list.childCount == 3 })
        return list
    }

    /** "Open now": the order is created and handed to JPay; with no WeChat app here it answers unpaid. */
    private fun order(): String {
        // A change in the last order number proves this tap created a new order.
        val before = server.lastOrderNumber()
        ShadowToast.reset()
        // Both the new order and the failure toast must appear before the test goes on.
        Jobs.tap(AppHost.top!!.findViewById(R.id.btn_openNow), 10000) { server.lastOrderNumber() != before && Jobs.toast() != null }
        assertEquals("支付失败", Jobs.toast())
        return server.lastOrderNumber()!!
    }

    /** WeChat's answer, built and sent as the WeChat SDK sends it to the app's WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        PayResp().also { it.errCode = errCode }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().also {
            it.targetPkgName = app.packageName
            it.targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            it.content = "weixin://sendresp"
            it.bundle = bundle
        })
        // The SDK's intent is started here: WXPayEntryActivity is a plain Activity (no lifecycle
        // owner), which AppHost does not run.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, intent.component!!.className)
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        // The entry activity finishes itself once it has handed the answer on.
        assertTrue(entry.isFinishing)
        // Lets the app's follow-up request and its reply run.
        AppHost.runUntil(300)
    }

    private fun price(list: RecyclerView, i: Int) = list.getChildAt(i).findViewById<TextView>(R.id.tv_pack2Price)

    @Test
    fun membershipOrdersTheSelectedProductAndAPaidResultMakesVip() {
        val list = openMembership()
        assertEquals("月度会员", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("128.00", price(list, 2).text.toString())
        val selected = AppHost.top!!.getColor(R.color.yellow_e0bc)
        // The selected product's price is drawn in yellow_e0bc. Product 0 starts selected, and a
        // tap moves the selection.
        assertEquals(selected, price(list, 0).currentTextColor)
        Jobs.tap(list.getChildAt(1))
        assertEquals(selected, price(list, 1).currentTextColor)
        assertFalse(price(list, 0).currentTextColor == selected)

        val number = order()
        assertFalse(AppConfig.isVip)
        // WeChat's payment notice reaches the server (test hook), then WeChat answers the app: paid.
        val expiry = server.payOrder(number)
        // Whole days from now to expiry, with both in seconds. A quarter gives 89 or 90, because
        // the division truncates any part day.
        assertTrue((expiry - System.currentTimeMillis() / 1000) / 86400 in 89..90) // the quarter
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        // Waits until the app has stored exactly the expiry the server recorded.
        assertTrue(AppHost.runUntil(10000) { AppConfig.vipExpiryTime == expiry })
        assertTrue(AppConfig.isVip)
        // The expiry is in seconds and Date takes ms, hence the times 1000. The format and locale
        // must match what the page shows.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(expiry * 1000))
        assertEquals("会员到期时间：$date", text(R.id.btn_expire))
        assertEquals(View.VISIBLE, AppHost.top!!.findViewById<View>(R.id.iv_vipLogo).visibility)
        Jobs.tap(AppHost.top!!.findViewById<View>(R.id.il_title).findViewById(R.id.iv_backLeft)) { AppHost.top is MineAct }
        assertEquals("会员到期时间：$date", text(R.id.tv_ExpireHint))
        assertEquals("立即续费", text(R.id.btn_openNow))
        // The VIP-only mix slots open at once: slot 2 in sound settings is picked, not sold.
        AppHost.top!!.finish()
        assertTrue(AppHost.runUntil(10000) { AppHost.top is HomeAct })
        Jobs.tap(AppHost.top!!.findViewById(R.id.iv_soundSet), 10000) { AppHost.top is SoundSettingAct }
        // Child 1 of the settings list is slot 2, which is VIP-only.
        Jobs.tap(AppHost.top!!.findViewById<RecyclerView>(R.id.Rv_soundMix).getChildAt(1))
        // Still on SoundSettingAct, so no purchase page was opened.
        assertTrue(AppHost.top is SoundSettingAct)
    }

    @Test
    fun onlyTheServerMakesVip() {
        openMembership()
        order()
        // Cancelled in WeChat: nothing is asked, nothing changes.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        // A cancelled payment makes no my_info request.
        assertEquals(0, server.requestCount("/api/v1/user/my_info"))
        // A "paid" answer for an order the server never saw paid: the re-read user info stays non-VIP.
        order()
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        // A paid answer makes exactly one my_info request. The server's record, not WeChat's
        // answer, decides VIP.
        assertTrue(AppHost.runUntil(10000) { server.requestCount("/api/v1/user/my_info") == 1 })
        AppHost.runUntil(300)
        assertFalse(AppConfig.isVip)
        assertEquals("您还不是会员", text(R.id.btn_expire))
        // The user stays logged in, just without VIP.
        assertTrue(AppConfig.isLogin)
    }
}
