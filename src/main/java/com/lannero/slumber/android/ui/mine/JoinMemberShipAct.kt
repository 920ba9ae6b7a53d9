/*
 * Shows a membership screen that lists plans in a horizontal list, shows the user's VIP state and
 * pays for the chosen plan. onCreate calls initDateAndEvent, which sets up the list, observers,
 * click listeners and header, then refreshPage asks for the plans. Tapping the open button creates
 * an order for the selected plan. The order observer hands its fields to wxPay, and a successful
 * payment re-fetches the user's info. The user-info observer saves it to AppConfig, redraws the
 * header and sets both isPaySuccess and isLoginSuccess.
 */
package com.lannero.slumber.android.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.DateUtils
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityJoinMemberBinding
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.model.OrderResBean
import com.lannero.slumber.android.model.ShopListResBean
import com.lannero.slumber.android.ui.WebViewAct
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.util.UMengUtils
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.android.widget.VipCornImageView
import com.lannero.slumber.android.wxpay.JPay
import com.lannero.slumber.lib_base.livedata.ResponseLiveData
import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

/**
 * Top-level so any screen can observe it; this file only sets it to true, after the user info
 * fetched following a payment is saved.
 */
val isPaySuccess = SingleLiveEvent<Boolean>()

class JoinMemberShipAct : BaseActivity<ActivityJoinMemberBinding, ShopListViewModel>() {

    private val layoutManager by lazy {
        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
    }
    private val shopListAdapter by lazy {
        ShopListAdapter(R.layout.item_shop)
    }
    // Backing list for the adapter, replaced in full on each non-empty plan response.
    val shopList = arrayListOf<ShopListResBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewItem(R.layout.activity_join_member)
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        // 友盟打点
        UMengUtils.onEvent(this, "premium")
        initDateAndEvent()
    }

    private fun initObserve() {
        mViewModel.shopListResBean.observe(this, object : ResponseLiveData.ResponseObserve<List<ShopListResBean>> {
            override fun onFail(code: String, msg: String) {
                msg.toast()
            }

            override fun onSuccess(data: List<ShopListResBean>?) {
                // A null or empty response leaves the plans already shown in place.
                if (data.isNullOrEmpty().not()) {
                    shopList.clear()
                    shopList.addAll(data!!)
                    shopListAdapter.setList(shopList)
                }
            }
        })

        mViewModel.orderResBean.observe(this, object : ResponseLiveData.ResponseObserve<OrderResBean> {
            override fun onFail(code: String, msg: String) {
                msg.toast()
            }

            override fun onSuccess(data: OrderResBean?) {
                // A null order starts no payment and shows no message.
                if (data != null) {
                    wxPay(
                        data.prepayid,
                        data.noncestr,
                        data.timestamp,
                        data.pay_sign
                    )
                }
            }
        })

        mViewModel.userInfoResBean.observe(this, object : ResponseLiveData.ResponseObserve<LoginResBean.UserInfo> {
            override fun onFail(code: String, msg: String) {
                msg.toast()
            }

            override fun onSuccess(data: LoginResBean.UserInfo?) {
                if (data != null) {
                    // The response carries only the user info, so the stored userKey is copied in
                    // to build a full record for AppConfig.
                    val loginResBean = LoginResBean()
                    loginResBean.user_key = AppConfig.userKey
                    loginResBean.user_info = data
                    AppConfig.putUserInfo(loginResBean)
                    // 这里还需要设置用户的信息
                    setUserInfo()
                    isPaySuccess.value = true
                    // The screens that refresh on login open the VIP-only slots and 3D modes too.
                    isLoginSuccess.value = true
                }
            }
        })
    }

    fun wxPay(
        prepayid: String,
        noncestr: String,
        timestamp: String,
        paySign: String
    ) {
        // If getIntance returns null, the safe call below skips the payment with no feedback.
        val jPay = JPay.getIntance(this)
        jPay?.toWxPay("YOUR_WX_APP_ID", "YOUR_WX_PARTNER_ID", prepayid, noncestr, timestamp, paySign, object :
            JPay.WxPayListener {
            override fun onPaySuccess() {
                // Success does not change membership locally; myInfo re-fetches the profile, and
                // the new VIP state arrives through the userInfoResBean observer.
                mViewModel.myInfo()
            }

            override fun onPayError(error_code: Int, message: String) {
                "支付失败".toast()
            }

            // A cancel is ignored with no message, unlike an error.
            override fun onPayCancel() {

            }
        })
    }

    // Observers are registered before refreshPage sends the first plan request, and the header is
    // first drawn from the values already in AppConfig.
    private fun initDateAndEvent() {
        setShopRv()
        initObserve()
        initListener()
        setUserInfo()
        refreshPage()
    }

    private fun setUserInfo() {
        if (AppConfig.isVip) {
            // The expiry time is formatted as year-month-day and put into the vipExpireTimeTxt
            // template; non-VIP users get the no_vip text and no logo.
            val date:String = DateUtils.formatDate(AppConfig.vipExpiryTime, "yyyy-MM-dd")
            findViewById<TextView>(R.id.btn_expire).text = String.format(getResString(R.string.vipExpireTimeTxt),date)
            findViewById<ImageView>(R.id.iv_vipLogo).visible()
        } else {
            findViewById<TextView>(R.id.btn_expire).text = getResString(R.string.no_vip)
            findViewById<ImageView>(R.id.iv_vipLogo).gone()
        }
        // With an empty name, a welcome string is shown instead.
        if (AppConfig.name.isEmpty()) {
            findViewById<TextView>(R.id.tv_name).text = getResString(R.string.welcome_slumber)
        } else {
            findViewById<TextView>(R.id.tv_name).text = AppConfig.name
        }

        findViewById<VipCornImageView>(R.id.iv_headImage).setIvIconRes(AppConfig.headImage,R.drawable.logined,this)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_memberProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_renewProtocol).setOnClickListener(this)
        // The back icon sits inside the included title layout, so it is looked up under il_title.
        findViewById<View>(R.id.il_title).findViewById<ImageView>(R.id.iv_backLeft).setOnClickListener(this)
        findViewById<Button>(R.id.btn_openNow).setOnClickListener(this)
    }

    private fun setShopRv() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = shopListAdapter
        shopListAdapter.setList(shopList)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_memberProtocol -> {//会员协议
                WebViewAct.startAct(this, "http://app.example/memberagreement", "")
            }
            R.id.tv_renewProtocol -> {//续费协议
                WebViewAct.startAct(this, "http://app.example/recharge", "")
            }
            R.id.iv_backLeft -> {
                finishAfterTransition()
            }
            R.id.btn_openNow -> {
                UMengUtils.onEvent(this, "subscription")
                // getPosition is the adapter's selected index; an order is only made when it
                // points inside the list, so with 0 plans, or 3 plans and position 3, nothing
                // happens.
                if (shopListAdapter.data.size > shopListAdapter.getPosition()){
                    mViewModel.createOrder(shopListAdapter.data[shopListAdapter.getPosition()].number)
                }
            }
        }
    }
    // Nothing here advances currentPage, so each refresh asks for page 1 with up to 20 plans.
    private var currentPage: Int = 1
    private var pageLimt = 20
    override fun refreshPage() {
        super.refreshPage()
        mViewModel.shopList(currentPage,pageLimt)
    }

    // Returns false because this layout brings its own title bar, il_title.
    override fun hasTitleLayout(): Boolean {
        return false
    }
}
