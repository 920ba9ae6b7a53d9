/*
 * Runs the startup screen. It saves the device id, asks the view model for the server time and a
 * version check, and opens HomeAct once the check is marked complete. The server-time reply sets
 * the clock offset that request tokens use. The version reply goes to the view model; when it is
 * empty or fails, the check is completed here instead.
 */
package com.lannero.slumber.android.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.common.utils.DateUtils
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityStartBinding
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.model.CheckVersionResBean
import com.lannero.slumber.android.model.GetServerTimeResBean
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.home.HomeAct
import com.lannero.slumber.android.util.AndroidIDUtil
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

class StartAct : BaseActivity<ActivityStartBinding, StartViewModel>() {

    /**
     * Never changes, so handleVersionStatus is always called with true from this screen.
     */
    private val isStartPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewItem(R.layout.activity_start)
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    override fun hasTitleLayout(): Boolean {
        return false
    }

    private fun nextPage() {
        PageController.getInstance().startActivity(this, HomeAct::class.java)
        finish()
    }


    private fun initDataAndEvent() {
        initObServer()
        AndroidIDUtil.saveDeviceId()
        mViewModel.getServerTime()
        mViewModel.checkVersion()

    }

    private fun initObServer() {
        mViewModel.serverTimeResBean.observe(this,
            object : ResponseLiveData.ResponseObserve<GetServerTimeResBean> {
                override fun onSuccess(data: GetServerTimeResBean?) {
                    data?.let {
                        // Local time minus server time. For example, local 1000 and server 940
                        // store 60, which the header interceptor later passes to
                        // FormatCurrentData.getTimeMinute.
                        val diff = DateUtils.getTime() - it.server_time
                        AppConfig.putDiff(diff)
                    }
                }

                override fun onFail(code: String, msg: String) {
                    // A failed time request only shows a toast and stores no offset; navigation
                    // does not wait on it.
                    msg.toast()
                }
            }
        )

        mViewModel.checkVersionResBean.observe(this,
            object : ResponseLiveData.ResponseObserve<CheckVersionResBean> {
                override fun onSuccess(data: CheckVersionResBean?) {
                    if (data != null) {
                        mViewModel.handleVersionStatus(data, this@StartAct, isStartPage)
                    } else {
                        // A reply with no body offers no update, so startup goes on to home.
                        mViewModel.checkVersionComPlete.value = true
                    }
                }

                override fun onFail(code: String, msg: String) {
                    msg.toast()
                    // A failed check still completes, so an error shows a toast but does not hold
                    // up startup.
                    mViewModel.checkVersionComPlete.value = true
                }
            }
        )

        mViewModel.checkVersionComPlete.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Only a true value navigates. nextPage finishes this activity, so pressing back
                // from home does not return here.
                if (t != null && t) {
                    nextPage()
                }
            }
        })
    }


}
