/*
 * Wraps a LiveData of ResponseBean values so that callers get one callback per result state
 * instead of reading the raw bean. Both observe methods build an observer that skips null values.
 * That observer sends SUCCESS, Fail and COMPLETE to the matching ResponseObserve method and drops
 * any other state.
 */
package com.lannero.slumber.lib_base.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.lannero.slumber.lib_base.ResponseBean
import com.lannero.slumber.lib_base.ResultState

class ResponseLiveData<T> : MutableLiveData<ResponseBean<T>>() {
    fun observe(lifecycleOwner: LifecycleOwner, responseObserve: ResponseObserve<T>) {
        super.observe(lifecycleOwner, Observer {
            // Null values are skipped, so no callback fires for them.
            it ?: return@Observer
            when (it.state) {
                ResultState.SUCCESS -> responseObserve.onSuccess(it.data)
                ResultState.Fail -> responseObserve.onFail(it.code, it.msg)
                ResultState.COMPLETE -> responseObserve.onComplete()
                else -> {}
            }
        })
    }

    fun observeForever(responseObserve: ResponseObserve<T>): Observer<ResponseBean<T>> {
        val observer = Observer<ResponseBean<T>> {
            it ?: return@Observer
            when (it.state) {
                ResultState.SUCCESS -> responseObserve.onSuccess(it.data)
                ResultState.Fail -> responseObserve.onFail(it.code, it.msg)
                ResultState.COMPLETE -> responseObserve.onComplete()
                else -> {}
            }
        }
        // An observeForever registration is not tied to a lifecycle. The caller must keep the
        // returned observer and pass it to removeObserver to stop the callbacks.
        super.observeForever(observer)
        return observer
    }

    /**
     * Each method has an empty default body, so an implementer overrides only the states it needs.
     */
    interface ResponseObserve<T> {
        fun onSuccess(data: T?) {

        }

        fun onFail(code: String, msg: String) {

        }

        fun onComplete() {

        }
    }

}
