/*
 * Holds one shared event that BaseFragment instances observe to run refreshPage.
 */
@file:JvmName("BaseFragmentKt")

package com.lannero.slumber.android.ui.base

import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

val RefreshPage: SingleLiveEvent<Boolean> = SingleLiveEvent()
