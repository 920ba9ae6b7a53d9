package com.lannero.slumber.android.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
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
    /**
     * A null data skips only the image load; the animation and radius observer still run.
     */
    override fun bindData(data: SoundListResBean?, position: Int, pageSize: Int) {
        // data javabean数据
        if (data != null) {
            data.background_info?.let {
                GlideManager.getInstance()
                    .loadImage(activity, imageView, it.src, R.drawable.bg_png_1, R.drawable.bg_png_1)
            }
        }

        startPageAnim()
        // observeForever has no lifecycle, so each bind adds another observer that is never
        // removed.
        radius.observeForever(Observer {
            if (it != null) {
                fl.radius = it.roundToInt()
            }
        })

    }

    /**
     * A new infinite animator set starts on every bind; previous ones on the same image are not
     * cancelled.
     */
    private fun startPageAnim() {

        // Scale starts at 1.14, above 1, so image edges stay outside the rounded frame while it
        // zooms to 1.27 and back.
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


        val animSet = AnimatorSet().apply {
            playTogether(animX, animY)
            // Duration on the set applies to both children: 15 s per leg, so one zoom in and out
            // takes 30 s.
            duration = 15000
        }
        animSet.start()

    }

}
