package com.lannero.slumber.android.util

import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

/**
 * True when a network is up at start or comes back; posted by MyApp. One screen consumes each
 * value and may re-post it for the screen underneath.
 */
val netConnect = SingleLiveEvent<Boolean>()
