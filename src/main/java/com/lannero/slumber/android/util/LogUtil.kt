/*
 * Both functions share the tag "Slumber" and do nothing unless BuildConfig.DEBUG is true.
 */
package com.lannero.slumber.android.util

import android.util.Log
import com.lannero.slumber.android.BuildConfig

/**
 * Logs only in debug builds.
 */
object LogUtil {
    private const val TAG = "Slumber"

    fun loge(msg: String) {
        if (BuildConfig.DEBUG) Log.e(TAG, msg)
    }

    fun logd(msg: String) {
        if (BuildConfig.DEBUG) Log.d(TAG, msg)
    }
}
