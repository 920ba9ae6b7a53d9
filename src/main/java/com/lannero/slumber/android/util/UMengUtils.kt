/*
 * Forwards a named analytics event, with its context, to UMeng's MobclickAgent.
 */
package com.lannero.slumber.android.util

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UMengUtils {
    fun onEvent(context: Context, uMengEventId: String) {
        MobclickAgent.onEvent(context, uMengEventId)
    }
}
