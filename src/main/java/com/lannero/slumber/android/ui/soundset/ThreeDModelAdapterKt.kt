/*
 * Shared event carrying the adapter's selected mode index, or -1 when cleared.
 */
@file:JvmName("ThreeDModelAdapterKt")

package com.lannero.slumber.android.ui.soundset

import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

var selectItem = SingleLiveEvent<Int>()
