@file:JvmName("SoundMixAdapterKt")

package com.lannero.slumber.android.ui.soundset

import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

/**
 * The mix slot HomeAct asks SoundSettingAct to edit; a new SoundMixAdapter starts with it selected.
 */
var mPosition = 0

/**
 * Posted true when a mix slot is cleared, so the sound lists redraw their slot markers.
 */
val isClear = SingleLiveEvent<Boolean>()
