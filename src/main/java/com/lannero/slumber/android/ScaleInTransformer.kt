package com.lannero.slumber.android

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/**
 * Corner radius in px for the banner pages: the card radius at rest, growing up to 1.5 times while
 * the centred page is dragged off centre.
 */
val radius = MutableLiveData<Float>()

/**
 * Shrinks the neighbour pages of the banner, pivoting on the edge next to the centre page.
 */
class ScaleInTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Position is 0 at centre and ±1 one page away. Pages further out get the same full
        // shrink.
        val offset = min(abs(position), 1f)
        // At offset 1 the scale is 0.85. At offset 0.5 it is 0.925.
        val scale = 1f - (1f - MIN_SCALE) * offset
        page.pivotY = page.height / 2f
        page.pivotX = when {
            // A left page pivots towards its right edge, which reaches the full width at offset 1.
            position < 0f -> page.width * (0.5f + 0.5f * offset)
            position > 0f -> page.width * (0.5f - 0.5f * offset)
            else -> page.width / 2f
        }
        page.scaleX = scale
        page.scaleY = scale
        // The radius stops at 1.5 × dp_30. Equal values are skipped, so observers aren't
        // re-notified.
        if (offset <= 0.5f) {
            val value = page.resources.getDimension(R.dimen.dp_30) * (1f + offset)
            if (radius.value != value) radius.value = value
        }
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
