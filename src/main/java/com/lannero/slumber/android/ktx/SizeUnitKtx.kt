/*
 * Converts between dp, sp and pixels with the display density, or scaledDensity, which also
 * carries the user's font scale. Adding 0.5 before truncation rounds to the nearest pixel: 10dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.lannero.slumber.android.ktx

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * dip转px
 */
inline fun Context.dp2px(dpValue: Float): Int =
    (dpValue * resources.displayMetrics.density + 0.5f).toInt()

/**
 * px转dip
 */
inline fun Context.px2dp(pxValue: Float): Int =
    (pxValue / resources.displayMetrics.density + 0.5f).toInt()

inline fun Context.sp2px(spValue: Float): Int =
    (spValue * resources.displayMetrics.scaledDensity + 0.5f).toInt()

inline fun Context.px2sp(pxValue: Float): Int =
    (pxValue / resources.displayMetrics.scaledDensity + 0.5f).toInt()

/**
 * dip转px
 */
inline fun Fragment.dp2px(dpValue: Float): Int =
    (dpValue * resources.displayMetrics.density + 0.5f).toInt()

/**
 * px转dip
 */
inline fun Fragment.px2dp(pxValue: Float): Int =
    (pxValue / resources.displayMetrics.density + 0.5f).toInt()

/**
 * Fragment variants read the fragment's resources, which throws if the fragment is not attached.
 */
inline fun Fragment.sp2px(spValue: Float): Int =
    (spValue * resources.displayMetrics.scaledDensity + 0.5f).toInt()

inline fun Fragment.px2sp(pxValue: Float): Int =
    (pxValue / resources.displayMetrics.scaledDensity + 0.5f).toInt()
