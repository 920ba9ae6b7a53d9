/*
 * Turns resource IDs into drawables, strings, colors and pixel sizes, resolving each through the
 * shared appContext so callers need no Context of their own.
 */
package com.lannero.slumber.android.ktx

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.lannero.slumber.lib_base.appContext

/**
 * 扩展资源
 */
fun getResDrawable(@DrawableRes drawable: Int): Drawable =
    AppCompatResources.getDrawable(appContext, drawable)
        ?: throw NullPointerException()

fun getResString(@StringRes string: Int): String =
    appContext.getString(string)

/**
 * Returns a packed ARGB int, not a ColorStateList.
 */
fun getResColor(@ColorRes color: Int): Int =
    ContextCompat.getColor(appContext, color)

fun getResColorList(@ColorRes color: Int): ColorStateList =
    AppCompatResources.getColorStateList(appContext, color)

/**
 * The dimension is converted to pixels and rounded, and a non-zero size never rounds down to 0.
 */
fun getResDime(@DimenRes dimen: Int): Int =
    appContext.resources.getDimensionPixelSize(dimen)
