package com.lannero.slumber.lib_base.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delivers each value once instead of replaying it to new observers. Only one lifecycle observer
 * receives a value; observeForever observers are not wrapped and see every value.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Set before dispatch so the wrappers called inside super.setValue see it. postValue also
        // ends here, on the main thread.
        pending.set(true)
        super.setValue(t)
    }
}
