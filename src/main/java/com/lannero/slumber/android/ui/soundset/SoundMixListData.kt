package com.lannero.slumber.android.ui.soundset

import androidx.lifecycle.MutableLiveData
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.model.SoundListResBean

/**
 * The three mix slots; slot i plays through player i.
 */
object SoundMixListData {

    /**
     * [0] is the empty-slot background, [i + 1] the background of slot i.
     */
    val soundMixItemBg = listOf(
        R.drawable.sound_mix_bg_empty,
        R.drawable.sound_mix_bg_1,
        R.drawable.sound_mix_bg_2,
        R.drawable.sound_mix_bg_3
    )

    /**
     * Always three entries. Entries are only replaced, never added or removed.
     */
    val soundMixList: MutableList<SoundListResBean> = MutableList(3) { emptyItem(it) }

    /**
     * Index of the slot that just changed.
     */
    val changePosition = MutableLiveData<Int>()

    /**
     * Placeholder of an empty slot. Slot 0 is always usable (type 2); slots 1 and 2 are locked
     * (type 1) unless the user is VIP.
     */
    fun emptyItem(index: Int) = SoundListResBean(background_info = SoundListResBean.BackgroundInfo()).apply {
        // The empty-slot background, soundMixItemBg[0].
        resId = soundMixItemBg[0]
        soundMixItem = -1
        // AppConfig.isVip is read when the placeholder is built. A placeholder made earlier keeps
        // its type.
        type = if (index == 0 || AppConfig.isVip) 2 else 1
    }
}
