/*
 * Draws the mix slots in three row layouts and turns volume and clear actions on the
 * sound-settings row into player calls. The binding type of each holder picks the branch: only
 * item_sound_mix rows get listeners, and convert sends each slot to bindTrack or bindIcon. Slots
 * live in SoundMixListData and volumes in PlayerUtil, both keyed by row index, so row i, slot i
 * and player i must stay aligned.
 */
package com.lannero.slumber.android.ui.soundset

import android.app.Activity
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ItemSoundMixBinding
import com.lannero.slumber.android.databinding.ItemSoundMixHomeBinding
import com.lannero.slumber.android.databinding.ItemSoundMixSleepBinding
import com.lannero.slumber.android.ktx.dp2px
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.util.PlayerUtil
import com.lannero.slumber.android.widget.VipCornImageView
import com.lannero.slumber.android.widget.VoiceTrackView
import kotlin.math.roundToInt

/**
 * Rows of the three mix slots (SoundMixListData.soundMixList). item_sound_mix rows (sound settings)
 * carry a volume bar and a clear button; the home and sleeping rows only show the slot icon.
 */
class SoundMixAdapter(layoutResId: Int, val activity: Activity) :
    BaseQuickAdapter<SoundListResBean, BaseDataBindingHolder<ViewDataBinding>>(layoutResId) {

    /**
     * The selected slot; the next sound picked in SoundListFragment goes here.
     */
    var position: Int = mPosition

    /**
     * Listeners are attached once per holder. They read adapterPosition when fired because the
     * holder is reused for other rows.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseDataBindingHolder<ViewDataBinding>, viewType: Int) {
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        if (binding is ItemSoundMixBinding) {
            binding.voiceTrackView.findViewById<SeekBar>(R.id.seekBar).apply {
                // Progress is a percentage: onProgressChanged divides by 100f, so progress 38 sets
                // volume 0.38.
                max = 100
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        val index = viewHolder.adapterPosition
                        // fromUser skips the progress that bindTrack sets in code, so a rebind
                        // does not write volumes back. The range check drops NO_POSITION (-1).
                        if (fromUser && index in PlayerUtil.volumeList.indices) {
                            PlayerUtil.setVolume(index, progress / 100f)
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })
            }
            binding.voiceTrackView.findViewById<TextView>(R.id.tv_clear).setOnClickListener {
                // clearSlot returns early if this is NO_POSITION.
                clearSlot(viewHolder.adapterPosition)
            }
        }
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: SoundListResBean) {
        // Type 1 is the locked placeholder type, and soundMixItem -1 marks a slot with no sound.
        val locked = item.type == 1
        val filled = item.soundMixItem != -1
        when (val binding = holder.dataBinding) {
            is ItemSoundMixBinding -> bindTrack(binding.voiceTrackView, item, holder.adapterPosition, locked, filled)
            is ItemSoundMixHomeBinding -> bindIcon(binding.vipCornImageView, item, locked, filled)
            is ItemSoundMixSleepBinding -> bindIcon(binding.vipCornImageView, item, locked, filled)
        }
    }

    private fun bindIcon(view: VipCornImageView, item: SoundListResBean, locked: Boolean, filled: Boolean) {
        clearPendingLoad(view)
        when {
            // locked is tested first, so a locked slot shows the lock even if it holds a sound.
            locked -> view.setIvIconRes(R.drawable.icon_lock, SoundMixListData.soundMixItemBg[0])
            filled -> view.setIvIconRes(item.icon_info?.src ?: "", item.resId, activity)
            else -> view.setIvIconRes(0, SoundMixListData.soundMixItemBg[0])
        }
        view.setIvVipVisible(!locked && filled && item.is_vip == 1)
    }

    private fun bindTrack(track: VoiceTrackView, item: SoundListResBean, index: Int, locked: Boolean, filled: Boolean) {
        clearPendingLoad(track.findViewById(R.id.iv_voiceTrack))
        // Each branch sets the icon and yields the row's title: a locked or empty label, or the
        // sound's audio_title.
        val name = when {
            locked -> {
                track.setIvVoiceTrackImageView(R.drawable.icon_lock, SoundMixListData.soundMixItemBg[0])
                activity.getString(R.string.soundMixLocked)
            }
            filled -> {
                track.setIvVoiceTrackImageView(item.icon_info?.src ?: "", item.resId, activity)
                item.audio_title
            }
            else -> {
                track.setIvVoiceTrackImageView(0, SoundMixListData.soundMixItemBg[0])
                activity.getString(R.string.soundMixEmpty)
            }
        }
        // position is read on every bind. The selected row gets yellow bold text and a 2dp yellow
        // icon border; the others get white text and no border.
        val selected = index == position
        track.setVoiceTrackTextStyle(
            name,
            if (selected) R.color.yellow_e0bc else R.color.text_white,
            if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        )
        track.setIvVoiceTrackImageViewStyle(if (selected) activity.dp2px(2f) else 0, R.color.yellow_e0bc)
        track.setVipVisible(!locked && filled && item.is_vip == 1)
        track.setTvClearVisible(!locked && filled)
        track.findViewById<SeekBar>(R.id.seekBar).apply {
            isEnabled = !locked
            // index can be -1, so a volume is read only when it is in range; otherwise the bar
            // keeps its old progress. A volume of 0.375 shows as 38.
            if (index in PlayerUtil.volumeList.indices) {
                progress = (PlayerUtil.volumeList[index] * 100).roundToInt()
            }
        }
    }

    /**
     * Empties the slot, stops its player and tells the other screens.
     */
    private fun clearSlot(index: Int) {
        // Stops for NO_POSITION or an index past the slots, so a late tap cannot write outside the
        // list.
        if (index == RecyclerView.NO_POSITION || index !in SoundMixListData.soundMixList.indices) return
        // The placeholder's locked or usable type follows the slot index and AppConfig.isVip at
        // this moment.
        SoundMixListData.soundMixList[index] = SoundMixListData.emptyItem(index)
        PlayerUtil.stopPLayer(index)
        PlayerUtil.playState.value = PlayerUtil.PlayModel(false, index)
        setList(SoundMixListData.soundMixList)
        // These posts let other screens refresh, and changePosition names the slot.
        isClear.value = true
        SoundMixListData.changePosition.value = index
    }

    // A slot icon loading from a URL must not land on the row after it changed to a local icon.
    private fun clearPendingLoad(view: VipCornImageView) {
        // Glide.with throws for a destroyed activity, so the clear is skipped once the activity is
        // gone.
        if (!activity.isDestroyed) {
            Glide.with(activity).clear(view.findViewById<ImageView>(R.id.iv_icon))
        }
    }
}
