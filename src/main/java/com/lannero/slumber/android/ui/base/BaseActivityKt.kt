/*
 * Process-wide events, the login request code and the broadcast manager shared by every
 * BaseActivity.
 */
@file:JvmName("BaseActivityKt")

package com.lannero.slumber.android.ui.base

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

val isRefreshPage= SingleLiveEvent<Boolean>()
val isLoginSuccess= SingleLiveEvent<Boolean>()
val dialogRightButtonClick = SingleLiveEvent<String>()
const val REQUEST_CODE_LOGIN = 200
/**
 * Assigned in BaseActivity.onResume; reading it before any screen resumes throws.
 */
lateinit var mLocalBroadcastManager: LocalBroadcastManager
