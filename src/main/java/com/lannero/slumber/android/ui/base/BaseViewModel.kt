package com.lannero.slumber.android.ui.base

import android.content.Intent

import androidx.lifecycle.viewModelScope

import com.lannero.slumber.android.net.error.RequestErrorUtil
import com.lannero.slumber.lib_base.ResponseBean
import com.lannero.slumber.lib_base.ResultState
import com.lannero.slumber.lib_base.livedata.ResponseLiveData
import com.lannero.slumber.lib_base.mvvm.vm.BVM

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewModel : BVM() {

    /**
     * @param block 请求体方法，必须要挂起类型，不然不能在coroutineScope作用域内。（同样也可以不传进来，写在里面，这里传入进来是为了统一管理方便请求）
     * @param liveData ResponseLiveData类型，自动处理请求状态，调用点不用监听loading和error事件，只需监听请求结果回调即可。
     * @param isShowLoading 是否显示请求框
     */
    fun <T> launchRequest(
        block: suspend CoroutineScope.() -> ResponseBean<T>,
        liveData: ResponseLiveData<T>,
        isShowLoading: Boolean = true
    ) {

        // Set synchronously before launch so the loading dialog appears even if the request
        // finishes at once.
        if (isShowLoading) showLoading.value = true

        // Dispatched, not run at once: a reply that came back before a screen launching this from
        // onCreate has started would be set unseen and then replaced by COMPLETE.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val response = block()
                //请求成功
                if (response.code == "0") {
                    response.state = ResultState.SUCCESS
                    liveData.value = response
                } else {
                    // "401" additionally broadcasts a token-expired intent inside this package,
                    // carrying the server message; the result is still delivered as Fail.
                    if (response.code == "401") {
                        val intent = Intent("com.lannero.slumber.android.tokenExpire")
                        intent.putExtra("message", response.msg)
                        intent.setPackage("com.lannero.slumber.android")
                        mLocalBroadcastManager.sendBroadcast(intent)
                    }
                    response.state = ResultState.Fail
                    liveData.value = response
                }
            } catch (e: Throwable) {
                //请求失败
                val error = RequestErrorUtil.getError(e)
                // Thrown errors are turned into a Fail ResponseBean, so observers see one failure
                // shape for server and network errors.
                liveData.value = ResponseBean(error.code, error.errMsg, state = ResultState.Fail)
            } finally {
                // ResultState.COMPLETE用于告诉使用那方请求结束，销毁loading框
                liveData.value = ResponseBean(state = ResultState.COMPLETE)
                // Only a request that showed the dialog hides it, so one without loading leaves
                // another request's dialog up.
                if (isShowLoading) showLoading.value = false
            }
        }
    }
}
