/*
 * Inflates a layout combining a VipCornImageView, the tv_voiceTrack and tv_clear TextViews and a
 * SeekBar, and configures each child by looking it up by id. The image setters forward unchanged
 * to the nested VipCornImageView, so loading, styling and the iv_vip toggle follow its rules. A
 * null argument generally means the matching property is left as it is. The text is the exception:
 * a null text is replaced by an empty string.
 */
package com.lannero.slumber.android.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.lannero.slumber.android.R
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.getResDrawable
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.visible

class VoiceTrackView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.view_voicke_track, this, true)
    }

    public fun setIvVoiceTrackImageView(imageUrl: String?, bgResId: Int?, context: Context) {
        findViewById<VipCornImageView>(R.id.iv_voiceTrack).setIvIconRes(imageUrl, bgResId, context)
    }

    public fun setIvVoiceTrackImageView(imageResId: Int?, bgResId: Int?) {
        findViewById<VipCornImageView>(R.id.iv_voiceTrack).setIvIconRes(imageResId, bgResId)
    }


    /**
     * setIvIconStyle is called without isCircle, so that argument always takes its default of
     * true.
     */
    public fun setIvVoiceTrackImageViewStyle(borderWidth: Int, color: Int) {
        findViewById<VipCornImageView>(R.id.iv_voiceTrack).setIvIconStyle(borderWidth, color)
    }

    public fun setVoiceTrackTextStyle(text: String?, textColor: Int?, typeface: Typeface?) {
        // A null text clears the label instead of keeping the old value, whereas a null color or
        // typeface is simply skipped.
        findViewById<TextView>(R.id.tv_voiceTrack).text = text ?: ""
        if (textColor != null) {
            findViewById<TextView>(R.id.tv_voiceTrack).setTextColor(getResColor(textColor))
        }
        if (typeface != null) {
            findViewById<TextView>(R.id.tv_voiceTrack).typeface = typeface
        }
    }

    public fun setVipVisible(visible: Boolean) {
        findViewById<VipCornImageView>(R.id.iv_voiceTrack).setIvVipVisible(visible)
    }



    /**
     * Each id is resolved with getResDrawable and assigned only when it is non-null, so the
     * progress drawable and the thumb can be styled independently.
     */
    public fun setSeekBarStyle(progressResId: Int?, thumbResId: Int?) {
        if (progressResId != null) {
            findViewById<SeekBar>(R.id.seekBar).progressDrawable = getResDrawable(progressResId)
        }
        if (thumbResId != null) {
            findViewById<SeekBar>(R.id.seekBar).thumb = getResDrawable(thumbResId)
        }
    }

    public fun setTvClearVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.tv_clear).visible()
        } else {
            findViewById<TextView>(R.id.tv_clear).gone()
        }

    }
}
