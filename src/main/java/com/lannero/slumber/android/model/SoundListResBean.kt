/*
 * Describes one sound entry: its id, title, VIP flag and three media records (background, icon,
 * source) with identical fields. Only constructor properties take part in data-class equality; the
 * body's fields hold per-instance display state.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.android.R

data class SoundListResBean(
    var audio_id: Int = 0,
    var audio_title: String = "",
    var background_info: BackgroundInfo? = BackgroundInfo(),
    var icon_info: IconInfo? = IconInfo(),
    var is_vip: Int = 0,
    var source_info: SourceInfo? = SourceInfo()

) {

    // Local UI state, not part of equals/hashCode/copy
    var soundMixItem: Int = -1

    var type: Int = 2
    var resId: Int? = R.drawable.shape_oval_tran_60
    var listened: Boolean = false

    /**
     * Because is_vip starts with "is", its getter already gets the JVM name is_vip, so this
     * function needs a different JVM name to avoid a clash; Java sees it as isVipFlag().
     */
    @JvmName("isVipFlag") fun is_vip() = is_vip


    /**
     * The outer properties default to fresh instances, so they are null only when null is
     * assigned.
     */
    data class BackgroundInfo(
        var format: Int = 0,
        var height: Int = 0,
        var is_cover: Int = 0,
        var row_id: Int = 0,
        var size: Int = 0,
        var src: String = "",
        var vlength: Int = 0,
        var width: Int = 0
    )

    data class IconInfo(
        var format: Int = 0,
        var height: Int = 0,
        var is_cover: Int = 0,
        var row_id: Int = 0,
        var size: Int = 0,
        var src: String = "",
        var vlength: Int = 0,
        var width: Int = 0
    )

    data class SourceInfo(
        var format: Int = 0,
        var height: Int = 0,
        var is_cover: Int = 0,
        var row_id: Int = 0,
        var size: Int = 0,
        var src: String = "",
        var vlength: Int = 0,
        var width: Int = 0
    )
}
