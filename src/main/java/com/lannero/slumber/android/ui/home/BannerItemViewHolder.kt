/*
 * Binds one banner page. It loads the item's background image, starts a slow zoom on it that
 * reverses endlessly, and keeps the root frame's corner radius in step with the shared radius
 * value. Each bind builds a new animator set in place of the holder's previous one. The activity
 * must be a non-null LifecycleOwner, or the cast made on bind throws.
 */
package com.lannero.slumber.android.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.common.glide.GlideManager
import com.evil.rlayout.RoundFrameLayout
import com.lannero.slumber.android.R
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.radius
import com.zhpan.bannerview.BaseViewHolder

import kotlin.math.roundToInt

class BannerItemViewHolder(item: View, val activity: Activity?) : BaseViewHolder<SoundListResBean>(item) {
    val imageView: AppCompatImageView = item.findViewById(R.id.iv_bannerBg)
    val fl: RoundFrameLayout = item.findViewById(R.id.fl_root)
    private var animSet: AnimatorSet? = null
    /**
     * Rounds to the nearest whole pixel, with halves going up: 12.5f gives 13 and 12.4f gives 12.
     * A null value leaves the radius unchanged.
     */
    private val radiusObserver = Observer<Float> {
        if (it != null) {
            fl.radius = it.roundToInt()
        }
    }
    override fun bindData(data: SoundListResBean?, position: Int, pageSize: Int) {
        // data javabean数据
        if (data != null) {
            // With null data or no background_info, no image is loaded, but the animation and
            // radius observer are still set up.
            data.background_info?.let {
                GlideManager.getInstance()
                    .loadImage(activity, imageView, it.src, R.drawable.bg_png_1, R.drawable.bg_png_1)
            }
        }

        startPageAnim()
        // One observer per holder, tied to the activity: a rebind adds none, and it is removed
        // when the activity is destroyed.
        radius.observe(activity as LifecycleOwner, radiusObserver)

    }

    /**
     * A new infinite animator set starts on every bind; the one this holder started before is
     * cancelled first.
     */
    private fun startPageAnim() {

        // Both axes go from 1.14 to 1.27 and back, so while running the image stays at least 14%
        // larger than its natural size.
        val animX =
            ObjectAnimator.ofFloat(imageView, "scaleX", 1.14f, 1.27f).apply {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
        val animY =
            ObjectAnimator.ofFloat(imageView, "scaleY", 1.14f, 1.27f).apply {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }


        animSet?.cancel()
        animSet = AnimatorSet().apply {
            // Playing the two together keeps the width and height scaling in lockstep, so the zoom
            // is uniform.
            playTogether(animX, animY)
            // This duration applies to each child animator, so one zoom leg takes 15 s and a full
            // in-and-out cycle takes 30 s.
            duration = 15000
        }
        animSet?.start()

    }

}
