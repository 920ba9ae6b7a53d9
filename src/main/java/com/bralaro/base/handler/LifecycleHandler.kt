/*
 * A Handler bound to a LifecycleOwner: it registers itself as an observer when constructed, and on
 * ON_DESTROY it drops every queued callback and message, then unregisters, so delayed work cannot
 * run after the host is gone.
 */
package com.bralaro.base.handler

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 绑定生命周期的 Handler，宿主销毁时自动清空消息
 */
class LifecycleHandler(
    //生命周期拥有者
    private val lifecycleOwner: LifecycleOwner,
    //当前 handler 宿主 Looper
    looper: Looper = Looper.getMainLooper()
) : Handler(looper), LifecycleObserver {

    /**
     * Registration happens in init, so every instance observes its owner from construction onward.
     */
    init {
        //生命周期绑定
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * 释放所有Message防止持有Activity 或者 Fragment 不释放的问题
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        //释放所有的Callback和Message防止持有View导致内存泄漏
        removeCallbacksAndMessages(null)
        //这是前的必须要移除生命周期监听
        lifecycleOwner.lifecycle.removeObserver(this)
    }

}
