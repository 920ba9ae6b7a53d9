/*
 * Inflates a layout with an iv_icon CornerImageView and an iv_vip ImageView, and exposes setters
 * that reach those children by id. The icon can be filled from a URL through GlideManager or from
 * a drawable resource, and either path can also take an optional background resource. Border and
 * shape are set separately, and iv_vip is toggled on its own. Nothing is cached, so every call
 * looks the children up again.
 */
package com.lannero.slumber.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.common.glide.GlideManager
import com.lannero.slumber.android.R
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.visible

class VipCornImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.view_vip_corner, this, true)
    }

    /**
     * A null URL or background id skips that step and leaves the current image or background in
     * place. The image loader receives the caller-supplied context, not the view's own.
     */
    public fun setIvIconRes(imageUrl: String?, bgResId: Int?, context: Context) {
        if (imageUrl != null) {
            GlideManager.getInstance().loadImage(context, findViewById<CornerImageView>(R.id.iv_icon), imageUrl)
        }
        if (bgResId != null) {
            findViewById<CornerImageView>(R.id.iv_icon).setBackgroundResource(bgResId)
        }
    }

    public fun setIvIconRes(imageResId: Int?, bgResId: Int?) {
        if (imageResId != null) {
            findViewById<CornerImageView>(R.id.iv_icon).setImageResource(imageResId)
        }
        if (bgResId != null) {
            findViewById<CornerImageView>(R.id.iv_icon).setBackgroundResource(bgResId)
        }
    }

    /**
     * isCircle defaults to true, and VoiceTrackView relies on that default because it never passes
     * the argument. The color goes through getResColor before it reaches setBorderColor.
     */
    public fun setIvIconStyle(borderWidth: Int, color: Int, isCircle: Boolean = true) {
        findViewById<CornerImageView>(R.id.iv_icon).setBorderWidth(borderWidth)
        findViewById<CornerImageView>(R.id.iv_icon).setBorderColor(getResColor(color))
        findViewById<CornerImageView>(R.id.iv_icon).isCircle(isCircle)
    }

    public fun setIvVipVisible(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(R.id.iv_vip).visible()
        } else {
            findViewById<ImageView>(R.id.iv_vip).gone()
        }
    }

}
